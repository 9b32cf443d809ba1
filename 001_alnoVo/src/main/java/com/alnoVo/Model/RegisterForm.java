package com.alnoVo.Model;

import com.alnoVo.proto.ProtocolMessages;

/**
 * Plain public fields with no defaults; each stays null until assigned.
 */
public class RegisterForm {
    public ProtocolMessages.SmsReqType info;
    public String displayName;
    public String phoneNumber;
    public String smsCode;
}
