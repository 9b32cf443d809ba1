/*
 * Lazily created singleton that handles login, logout and user-info changes. For each of these
 * three events it calls AccountManager.reset() before the inherited ProcessProvider handling runs.
 */
package com.alnoVo.user;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.ipc.ProcessProvider;

public class UserManager extends ProcessProvider {

	private static UserManager sInstance;

	public static UserManager getInstance() {
		if (sInstance == null) {
			synchronized (UserManager.class) {
				if (sInstance == null) {
					sInstance = new UserManager();
				}
			}
		}
		return sInstance;
	}

	private UserManager() {
	}

	@Override
	public void onLogout() {
		AccountManager.reset();
		super.onLogout();
	}

	@Override
	public void onLogin() {
		AccountManager.reset();
		super.onLogin();
	}

	@Override
	public void onUserInfoChange() {
		AccountManager.reset();
		super.onUserInfoChange();
	}
}
