package com.alnoVo.appmanager;

import com.alnoVo.proto.AppProtocol;

/**
 * The header of a named ("REQUEST_...") request: type 101, version 1 and the request name.
 */
public class RequestBuilder {

    public static AppProtocol.RequestHeader createRequest(String requestName) {
        return AppProtocol.RequestHeader.newBuilder().setType(101).setVersion(1).setName(requestName).build();
    }
}
