// Stand-in for the client-process object of the outside virtual-app engine, which no registry
// serves. There is no virtual environment here: the app runs as itself, in slot 0.
package com.alnoVo.client;

public final class VirtualProcessInfo {

    private static final VirtualProcessInfo sInstance = new VirtualProcessInfo();

    private VirtualProcessInfo() {
    }

    public static VirtualProcessInfo get() {
        return sInstance;
    }

    /** The virtual process id; 0 when the app is not inside a virtual environment. */
    public int getVPid() {
        return 0;
    }
}
