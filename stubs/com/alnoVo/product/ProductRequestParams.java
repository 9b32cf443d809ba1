// Stand-in for the product request parameters of the partner game-centre SDK (the one the launcher
// stand-ins in com.alnoVo.launcher stand for), which no registry serves. It only holds what the
// caller sets.
package com.alnoVo.product;

public class ProductRequestParams {

    private String mLoginKey;
    private boolean mNeedLogin;
    private long mUin;
    private int mPlatform;
    private int mSource;
    private int mProductId;

    public ProductRequestParams setLoginKey(String loginKey) {
        mLoginKey = loginKey;
        return this;
    }

    public ProductRequestParams setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
        return this;
    }

    public ProductRequestParams setUin(long uin) {
        mUin = uin;
        return this;
    }

    public ProductRequestParams setPlatform(int platform) {
        mPlatform = platform;
        return this;
    }

    public ProductRequestParams setSource(int source) {
        mSource = source;
        return this;
    }

    public ProductRequestParams setProductId(int productId) {
        mProductId = productId;
        return this;
    }
}
