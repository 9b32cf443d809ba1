package com.alnoVo.script4;

import android.view.View;

import com.alnoVo.router.PageRouter;
import com.alnoVo.util.AppContext;

class LoginRedirectClickListener implements View.OnClickListener {

    final ScriptInstallCenter installCenter;

    LoginRedirectClickListener(ScriptInstallCenter installCenter) {
        this.installCenter = installCenter;
    }

    @Override
    public void onClick(View v) {
        // Opens login with the current activity, not the context the install was requested with.
        PageRouter.page("login_single_instance").open(AppContext.getCurrentActivity());
    }
}
