package com.alnoVo.oom;

/**
 * oom_adj values of the float-view process in the foreground and in the background.
 */
public class OomAdjust {
    public static int fgOomAdj;
    public static int bgOomAdj;
}
