/*
 * Marker subtype of RequestCallback: ProtoRequest also calls onFailure with code 1008 on these
 * callbacks when a request cannot be sent.
 */
package com.alnoVo.protocol3;

public interface NetworkCallback extends RequestCallback {
}
