package com.alnoVo.Model.New;

/**
 * The login the server handed out: the account's uin and the key that signs its requests. An
 * empty one (uin 0, no key) means nobody is logged in.
 */
public class NewLoginData {

    private long uin;
    private String loginKey = "";

    public Long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey == null ? "" : loginKey;
    }
}
