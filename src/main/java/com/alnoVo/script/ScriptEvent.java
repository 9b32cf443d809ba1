/*
 * Carries a script status event: one type from the enum plus an optional Bundle with extra data.
 * Both setters return the event, so it can be built in one chained expression.
 */
package com.alnoVo.script;

import android.os.Bundle;

public class ScriptEvent {

    /**
     * Lifecycle and status signals for a script, covering update checks and results, root grants,
     * network and login problems, runs, payments and info refreshes.
     */
    public enum ScriptEventType {
        SCRIPT_CHECK_UPDATE, SCRIPT_UPDATE_START, SCRIPT_UPDATE_FAIL, SCRIPT_UPDATE_SUCCESS,
        SCRIPT_GRANT_ROOT_START, SCRIPT_NO_NETWORK, SCRIPT_LOGIN_OUT_OF_DATE,
        SCRIPT_RUN_SUCCESS, SCRIPT_FORBIDDEN, SCRIPT_UNDERCARRIAGE, SCRIPT_PAY_SUCCESS,
        SCRIPT_INFO_UPDATE, SCRIPT_RUN_END, SCRIPT_HANDLE_ROOT_LOADING
    }

    private ScriptEventType type;
    private Bundle bundle;

    public ScriptEventType getType() {
        return type;
    }

    public ScriptEvent setType(ScriptEventType type) {
        this.type = type;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ScriptEvent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }
}
