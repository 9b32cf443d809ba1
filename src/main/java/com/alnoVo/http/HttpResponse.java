package com.alnoVo.http;

/**
 * Result of one HttpClient request.
 */
public class HttpResponse {
    /** 1 = connection failed, 2 = HTTP status other than 200, 3 = not started, else the HTTP status. */
    public int status;
    /** The reply body (byte[]) on success, otherwise a description of the failure. */
    public Object data;

    public HttpResponse(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    @Override
    public String toString() {
        return "status:" + status + ", data:" + data;
    }
}
