/*
 * Connects a HolderScriptVertical to its layout's views. The constructor fills twelve holder
 * fields with required child views found by id. Two of those views, the root and the text tag,
 * also get debounced click listeners that forward to onClickRoot and onClickTag. These two views
 * are also kept in this object, so unbind can detach their listeners after nulling every holder
 * field. unbind throws if it is called a second time.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.PluginButton;
import com.yxxinglin.xzid499447.R;

public class HolderScriptVertical_ViewBinding implements Unbinder {
    private HolderScriptVertical target;

    /**
     * Hold the two views that received click listeners, so unbind can still clear them after the
     * holder's fields are nulled.
     */
    private View viewRoot;
    private View viewTag;

    public HolderScriptVertical_ViewBinding(final HolderScriptVertical target, View source) {
        this.target = target;

        View view;
        target.mXxHolderScriptVerticalBtnDownload = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_btn_download, "field 'mXxHolderScriptVerticalBtnDownload'", PluginButton.class);
        // The root serves both a field and a click method, so it is found once as a plain View and
        // cast separately. The message names both uses for the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.xx_holder_script_vertical_root, "field 'mXxHolderScriptVerticalRoot' and method 'onClickRoot'");
        // castView throws if the found view is not a RelativeLayout.
        target.mXxHolderScriptVerticalRoot = Utils.castView(view, R.id.xx_holder_script_vertical_root, "field 'mXxHolderScriptVerticalRoot'", RelativeLayout.class);
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRoot();
            }
        });
        target.mOutRoot = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_out_root, "field 'mOutRoot'", LinearLayout.class);
        target.mXxHolderScriptVerticalIconTag = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_icon_tag, "field 'mXxHolderScriptVerticalIconTag'", TextView.class);
        target.mXxHolderScriptVerticalScriptName = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_script_name, "field 'mXxHolderScriptVerticalScriptName'", TextView.class);
        // No type check here, so the field receives the view as a plain View.
        target.mXxHolderScriptVerticalIvTag = Utils.findRequiredView(source, R.id.xx_holder_script_vertical_iv_tag, "field 'mXxHolderScriptVerticalIvTag'");
        // Same pattern as the root: one lookup feeds both the TextView field and the onClickTag
        // listener.
        view = Utils.findRequiredView(source, R.id.xx_holder_script_vertical_tv_tag, "field 'mXxHolderScriptVerticalTvTag' and method 'onClickTag'");
        target.mXxHolderScriptVerticalTvTag = Utils.castView(view, R.id.xx_holder_script_vertical_tv_tag, "field 'mXxHolderScriptVerticalTvTag'", TextView.class);
        viewTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTag();
            }
        });
        target.mXxHolderScriptVerticalTvVersion = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_tv_version, "field 'mXxHolderScriptVerticalTvVersion'", TextView.class);
        target.mXxHolderScriptVerticalTvDeveloper = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_tv_developer, "field 'mXxHolderScriptVerticalTvDeveloper'", TextView.class);
        target.mXxHolderScriptVerticalTvUseCount = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_tv_use_count, "field 'mXxHolderScriptVerticalTvUseCount'", TextView.class);
        target.mXxHolderScriptVerticalTvDescription = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_tv_description, "field 'mXxHolderScriptVerticalTvDescription'", TextView.class);
        target.mXxHolderScriptVerticalTvScriptComment = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_tv_script_comment, "field 'mXxHolderScriptVerticalTvScriptComment'", TextView.class);
    }

    @Override
    public void unbind() {
        HolderScriptVertical target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mXxHolderScriptVerticalBtnDownload = null;
        target.mXxHolderScriptVerticalRoot = null;
        target.mOutRoot = null;
        target.mXxHolderScriptVerticalIconTag = null;
        target.mXxHolderScriptVerticalScriptName = null;
        target.mXxHolderScriptVerticalIvTag = null;
        target.mXxHolderScriptVerticalTvTag = null;
        target.mXxHolderScriptVerticalTvVersion = null;
        target.mXxHolderScriptVerticalTvDeveloper = null;
        target.mXxHolderScriptVerticalTvUseCount = null;
        target.mXxHolderScriptVerticalTvDescription = null;
        target.mXxHolderScriptVerticalTvScriptComment = null;

        // Listeners are removed after the fields are nulled. Each one captures target, so leaving
        // it set would keep the holder reachable from these views.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewTag.setOnClickListener(null);
        viewTag = null;
    }
}
