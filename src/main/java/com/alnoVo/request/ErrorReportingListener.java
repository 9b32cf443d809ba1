package com.alnoVo.request;

/**
 * Listeners of this type also get onFailure with error code 1008
 * when an asynchronous request cannot be started.
 */
public interface ErrorReportingListener extends ResponseListener{
}
