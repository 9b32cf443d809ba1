/*
 * Carries a delete click's download tag name and row view to the delete listener.
 */
package com.alnoVo.download.tag;

import android.view.View;

public class ClickTag {
    private String name;
    private View view;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setView(View view) {
        this.view = view;
    }
}
