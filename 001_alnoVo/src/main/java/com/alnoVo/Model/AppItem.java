package com.alnoVo.Model;

import com.alnoVo.proto.ProtocolMessages;

/**
 * Plain public fields with no defaults; each stays null until assigned.
 */
public class AppItem {
    public ProtocolMessages.SmsReqType info;
    public String iconUrl;
    public String name;
    public String url;
}
