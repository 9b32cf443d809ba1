/*
 * Holds one pending login callback and delivers a login result to it on the main thread.
 * startLogin stores the callback and opens the login page; notifyResult posts the result through a
 * main-looper Handler.
 */
package com.alnoVo.login;

import android.os.Handler;

import com.alnoVo.router.PageRouter;
import com.alnoVo.util.AppContext;

public class LoginManager {

  private static LoginManager instance;

  private Handler handler;
  private LoginCallback callback;

  public LoginManager() {
    handler = new Handler(AppContext.getInstance().getMainLooper());
  }

  public static LoginManager getInstance() {
    synchronized (LoginManager.class) {
      if (instance == null) {
        instance = new LoginManager();
      }
    }

    return instance;
  }

  public void startLogin(LoginCallback callback) {
    // A second startLogin replaces the earlier callback, which then never receives a result.
    this.callback = callback;
    PageRouter.route("login_single_instance")
        .navigate(AppContext.getInstance());
  }

  /**
   * Drops the pending callback, so no later result reaches it.
   */
  public void clearCallback() {
    this.callback = null;
  }

  public void notifyResult(final int requestCode, final int resultCode) {
    if (this.callback != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          // Rechecked on the main thread because clearCallback may run between posting and
          // running; clearing afterwards limits delivery to once.
          if (LoginManager.this.callback != null) {
            LoginManager.this.callback.onResult(requestCode, resultCode);
            LoginManager.this.callback = null;
          }
        }
      });
    }
  }

}
