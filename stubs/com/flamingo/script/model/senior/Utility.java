// Stand-in for Utility of the outside senior-script injector (com.flamingo.script.model.senior),
// which no registry serves. The stand-in has no root shell: the device counts as not rooted and
// shell commands are not run.
package com.flamingo.script.model.senior;

import java.io.File;

public final class Utility {

    /** Whether a root shell is available; the stand-in never has one. */
    public static boolean isRoot = false;

    private Utility() {
    }

    /** Returns the shell's output; without a root shell nothing runs and the reply says so. */
    public static String exec(String cmd) {
        return "not run, no root shell: " + cmd;
    }

    /** Deletes the file at path; a missing file is left as it is. */
    public static void doRemoveFileProxy(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
}
