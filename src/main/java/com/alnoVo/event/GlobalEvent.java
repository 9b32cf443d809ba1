package com.alnoVo.event;

/**
 * App-wide events posted on the bus as they are.
 */
public enum GlobalEvent {
    VOLUME_CHANGE
}
