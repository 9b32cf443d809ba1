/*
 * A BaseWebView that supplies product details through overridden hooks: an id from
 * ClientInfoHelper, a version name from AppContext, and one of two fixed tags chosen by
 * MetaConfig.onlyNews. During init it also attaches a new WebViewHelper to itself.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.AppContext;
import com.alnoVo.web.BaseWebView;

public class ProductInfoView extends BaseWebView {


    public ProductInfoView(Context context) {
        super(context);
    }

    public ProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getProductId() {
        // The id comes from ClientInfoHelper using AppContext's context, not this view's context.
        return ClientInfoHelper.getClientInfo(AppContext.getContext()).getProductInfo().getProductId();
    }

    @Override
    protected String getProductVersion() {
        return AppContext.getVersionName(context);
    }

    @Override
    protected String getExtraAgentString() {

        // The only branch: the flag picks the news-only tag, otherwise the plain tag is returned.
        if (MetaConfig.onlyNews) {

            return "alnoVo-news";
        }

        return "alnoVo";
    }

    @Override
    protected void init() {
        // The base setup runs before the helper is attached, so the helper is attached to a view
        // that has already been initialised.
        super.init();
        new WebViewHelper().attach(this);
    }
}
