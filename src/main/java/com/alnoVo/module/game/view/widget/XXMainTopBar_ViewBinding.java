/*
 * Binds XXMainTopBar's views by id and wires its click handlers; ButterKnife.bind in the bar's
 * initView creates it. The constructor finds each required view in source, casts the typed ones,
 * and attaches DebouncingOnClickListeners that call the target's @OnClick methods. The clickable
 * views are kept in fields so unbind can remove their listeners. unbind clears every bound field
 * on the target and succeeds only once.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class XXMainTopBar_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, which checks it to reject a second call.
     */
    private XXMainTopBar target;

    /**
     * Kept only so unbind can detach listeners. The search icon and the search text each get their
     * own listener, and both call onClickBtnSearch.
     */
    private View mBtnMineView;
    private View mBtnSearchIconView;
    private View mBtnSearchTextView;
    private View mBtnQrView;
    private View mBtnDownloadView;

    /**
     * findRequiredView throws when an id is missing from source, and the quoted text names the
     * field and method in the error. castView likewise fails if the view is not of the expected
     * class.
     */
    public XXMainTopBar_ViewBinding(XXMainTopBar target, View source) {
        this.target = target;

        View view;
        target.mBtnMineRedDot = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_mine_red_dot, "field 'mBtnMineRedDot'");
        view = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_mine, "field 'mBtnMine' and method 'onClickBtnMine'");
        target.mBtnMine = Utils.castView(view, R.id.xx_widget_main_top_bar_btn_mine, "field 'mBtnMine'", FrameLayout.class);
        mBtnMineView = view;
        // The debouncing listener ignores further clicks until a posted reset runs, so a rapid
        // double tap reaches onClickBtnMine once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnMine();
            }
        });
        view = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_search_icon, "field 'mBtnSearchIcon' and method 'onClickBtnSearch'");
        target.mBtnSearchIcon = Utils.castView(view, R.id.xx_widget_main_top_bar_btn_search_icon, "field 'mBtnSearchIcon'", ImageView.class);
        mBtnSearchIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_search_text, "field 'mBtnSearchText' and method 'onClickBtnSearch'");
        target.mBtnSearchText = Utils.castView(view, R.id.xx_widget_main_top_bar_btn_search_text, "field 'mBtnSearchText'", TextView.class);
        mBtnSearchTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_qr, "field 'mBtnQr' and method 'onClickBtnQR'");
        target.mBtnQr = Utils.castView(view, R.id.xx_widget_main_top_bar_btn_qr, "field 'mBtnQr'", ImageView.class);
        mBtnQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnQR();
            }
        });
        // Views with no click handler are bound directly, with findRequiredViewAsType when the
        // field has a specific type.
        target.mBtnDownloadRedDot = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_download_red_dot, "field 'mBtnDownloadRedDot'");
        target.mActivationCode = Utils.findRequiredViewAsType(source, R.id.xx_widget_main_top_bar_activation_code, "field 'mActivationCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_download, "field 'mBtnDownload' and method 'onClickDownloadOrActiveCode'");
        target.mBtnDownload = Utils.castView(view, R.id.xx_widget_main_top_bar_btn_download, "field 'mBtnDownload'", FrameLayout.class);
        mBtnDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDownloadOrActiveCode();
            }
        });
        target.mBtnDownloadShow = Utils.findRequiredViewAsType(source, R.id.xx_widget_main_top_bar_btn_download_show, "field 'mBtnDownloadShow'", FrameLayout.class);
        target.mXXImageView = Utils.findRequiredViewAsType(source, R.id.xx_widget_main_top_bar_mine_icon, "field 'mXXImageView'", UrlImageView.class);
        target.mIconArrow = Utils.findRequiredView(source, R.id.xx_widge_main_top_bar_icon_arrow, "field 'mIconArrow'");
        target.mFindView = Utils.findRequiredView(source, R.id.xx_widget_main_top_bar_find, "field 'mFindView'");
    }

    /**
     * Nulls target first, so a second call throws IllegalStateException. Afterwards the target's
     * bound fields are null, and methods that use them, such as refreshDownloadRedDot, must not
     * run.
     */
    @Override
    public void unbind() {
        XXMainTopBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnMineRedDot = null;
        target.mBtnMine = null;
        target.mBtnSearchIcon = null;
        target.mBtnSearchText = null;
        target.mBtnQr = null;
        target.mBtnDownloadRedDot = null;
        target.mActivationCode = null;
        target.mBtnDownload = null;
        target.mBtnDownloadShow = null;
        target.mXXImageView = null;
        target.mIconArrow = null;
        target.mFindView = null;

        // Listeners are removed through the stored view fields because the target's fields were
        // nulled just above.
        mBtnMineView.setOnClickListener(null);
        mBtnMineView = null;
        mBtnSearchIconView.setOnClickListener(null);
        mBtnSearchIconView = null;
        mBtnSearchTextView.setOnClickListener(null);
        mBtnSearchTextView = null;
        mBtnQrView.setOnClickListener(null);
        mBtnQrView = null;
        mBtnDownloadView.setOnClickListener(null);
        mBtnDownloadView = null;
    }
}
