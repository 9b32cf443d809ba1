// Stand-in for the run configuration type of the outside script engine SDK (com.xxscript.engine),
// which no registry serves; the app imports it under this name and names the script in it.
package com.alnoVo.runner;

public class ScriptRunConfig {

    /** The script file the engine runs, or (scriptPath null) its content. */
    public String scriptPath;
    public byte[] scriptData;
}
