/*
 * Receives the request and result codes of a finished login.
 */
package com.alnoVo.login;

public interface LoginCallback {

  void onResult(int requestCode, int resultCode);

}
