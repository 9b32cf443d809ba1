// Stand-in for ScriptEngineRunnerParam of the outside script engine SDK (com.xxscript.engine),
// which no registry serves. The app only passes it on.
package com.xxscript.engine;

public class ScriptEngineRunnerParam {
}
