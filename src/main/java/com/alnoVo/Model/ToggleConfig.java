/*
 * Single enabled flag; the setter returns this so calls can be chained.
 */
package com.alnoVo.Model;

public class ToggleConfig {

    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public ToggleConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

}
