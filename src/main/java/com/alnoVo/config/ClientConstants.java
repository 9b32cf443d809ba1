package com.alnoVo.config;

/**
 * Client defaults and fixed request values.
 */
public class ClientConstants {
    /** Config keys the client sends in ClientData; the code names none, so none are asked for. */
    public static final String ConfigKeys = "";

    /** Default of IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN: a volume key stops the running script. */
    public static final boolean DEFAULT_STOP_BY_VOLUME_KEY = true;
    /** The same default under the name the volume receiver uses. */
    public static final boolean STOP_SPIRIT_DEFAULT = DEFAULT_STOP_BY_VOLUME_KEY;
    /** Default of IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN. */
    public static final boolean DEFAULT_HIDE_VIEW_BY_VOLUME_KEY = false;
}
