package com.alnoVo.sync;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.appmanager.AccountManager;

/**
 * Brings the stored login session up to date after the user info was fetched, so every reader of
 * the account store sees it.
 */
public class SessionSync {

    public static void updateSession(long uin, String loginKey) {
        NewLoginData session = new NewLoginData();
        session.setUin(uin);
        session.setLoginKey(loginKey);
        AccountManager.saveLoginData(session);
    }

    /**
     * Drops the cached account, so it is read from the store again on next use.
     */
    public static void refresh() {
        AccountManager.reset();
    }
}
