package com.alnoVo.script4;

import android.view.View;

import com.alnoVo.router.PageRouter;
import com.alnoVo.util.AppContext;

class LoginRedirectDialogListener implements View.OnClickListener {

    final ScriptInstallCenter installCenter;

    LoginRedirectDialogListener(ScriptInstallCenter installCenter) {
        this.installCenter = installCenter;
    }

    @Override
    public void onClick(View v) {
        // Opens login with the current activity. The stored installCenter plays no part in the
        // click.
        PageRouter.page("login_single_instance").open(AppContext.getCurrentActivity());
    }
}
