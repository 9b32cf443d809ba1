package com.alnoVo.engine;

import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;

/**
 * Opens the login page and hands the outcome of a login (0 success, 2 left without logging in) to
 * whoever started it. Callers reach notifyLoginChange through SeniorVersionAop, which re-checks
 * the membership after a successful login first.
 */
public class AccountCenter {

    private static final AccountCenter sInstance = new AccountCenter();

    public static AccountCenter getInstance() {
        return sInstance;
    }

    public void startLogin(LoginCallback callback) {
        LoginManager.getInstance().startLogin(callback);
    }

    public void notifyLoginChange(int errorCode, int fromWhere) {
        LoginManager.getInstance().notifyResult(errorCode, fromWhere);
    }
}
