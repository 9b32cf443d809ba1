// Stand-in for the run configuration type of the outside script engine SDK (com.xxscript.engine),
// which no registry serves; the app imports it under this name and only passes it on.
package com.alnoVo.runner;

public class ScriptRunConfig {
}
