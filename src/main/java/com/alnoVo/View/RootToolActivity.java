/*
 * Reuses the module game list screen with a fixed module: getIntent always returns a cached Intent
 * carrying module id 1 and the Root tool name, not the Intent that launched it.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;

import com.alnoVo.module.game.view.activity.ModuleGameListActivity;

/**
 * ROOT工具列表，继承ModuleGameListActivity并通过getIntent()固定模块参数
 * @see com.alnoVo.module.game.view.activity.ModuleGameListActivity
 */
public class RootToolActivity extends ModuleGameListActivity {


    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 这里构建原Intent
     */
    @Override
    public Intent getIntent() {
        // Built once and cached, so every getIntent call, including those from the superclass,
        // sees the same instance and the same fixed extras.
        if (intent == null) {
            intent  = new Intent(this, RootToolActivity.class);
            intent.putExtra("INTENT_KEY_MODULE_ID", 1);
            intent.putExtra("INTENT_KEY_MODULE_NAME", "Root工具");
        }

        return intent;
    }
}
