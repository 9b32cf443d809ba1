/*
 * Mutable holder for an SMS request type, display name, phone number and code.
 */
package com.alnoVo.Model;

import com.alnoVo.proto.ProtocolMessages;

public class AppItem {
    public ProtocolMessages.SmsReqType smsReqType;
    public String displayName;
    public String phoneNumber;
    public String smsCode;
}
