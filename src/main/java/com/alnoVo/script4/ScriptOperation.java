package com.alnoVo.script4;

public class ScriptOperation {

    private int actionType;
    private int scriptId;

    public int getActionType() {
        return actionType;
    }

    /**
     * Setters return this, so an operation can be built in one chained expression.
     */
    public ScriptOperation setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public int getScriptId() {
        return scriptId;
    }

    public ScriptOperation setScriptId(int scriptId) {
        this.scriptId = scriptId;
        return this;
    }
}
