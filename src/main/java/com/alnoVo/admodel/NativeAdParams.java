package com.alnoVo.admodel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Parameters of a native ad request: where it is shown, the view that closes it and who hears back.
 */
public class NativeAdParams {

    private ViewGroup mContainer;
    private View mView;
    private NativeAdRequest mListener;

    public NativeAdParams setContainer(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public NativeAdParams setView(View view) {
        mView = view;
        return this;
    }

    public NativeAdParams setListener(NativeAdRequest listener) {
        mListener = listener;
        return this;
    }

    public NativeAdRequest getListener() {
        return mListener;
    }
}
