/*
 * Shows a card with two entry points for setting up the script environment. One opens a web guide
 * for activation without root, and the other opens the list of root methods. The constructor wires
 * both clicks once. bind resets every view it touches to the not-rooted layout, then changes that
 * layout for the rooted cases, so a reused holder never keeps an earlier layout.
 */
package com.alnoVo.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoVo.util.AppContext;
import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.config.AppUrls;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.root.RootManager;
import com.alnoVo.router.PageRouter;
import com.alnoVo.selection.SelectableItem;

public class ScriptStateHolder extends BaseCardHolder {


    private View rootLayout;
    private View rightPlaceholder;
    private View middlePlaceholder;
    private View activationLayout;

    public ScriptStateHolder(View itemView) {
        super(itemView);
        activationLayout = itemView.findViewById(R.id.script_state_activation_layout);//上方激活布局
        middlePlaceholder = itemView.findViewById(R.id.place_holder_middle);
        rightPlaceholder = itemView.findViewById(R.id.place_holder_right);
        rootLayout=itemView.findViewById(R.id.script_state_root_layout);//下方root方法布局

        activationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title comes from a string resource and the URL from AppUrls. Both
                // travel as route parameters, and the page is opened with the application context.
                PageRouter.from("web").withParam("webview_title", context.getResources().getString(R.string.setting_script_noroot_active_guide))
                        .withParam("webview_url", AppUrls.NOROOT_ACTIVE_GUIDE_URL).open(AppContext.get());
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.from("script_root_device_method_list").open(AppContext.get());
            }
        });
    }

    @Override
    public void bind(SelectableItem item) {
        super.bind(item);

        //重置布局至初始样貌。
        activationLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        middlePlaceholder.setVisibility(View.VISIBLE);
        rightPlaceholder.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) rootLayout.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        itemView.setVisibility(View.VISIBLE);

        //是否root
        boolean isRoot = RootManager.getInstance().isRoot();
        int state = RootManager.getInstance().getState();
        // State 2 counts as authorized only when the device is also rooted. A device that is not
        // rooted but reports state 2 still gets the default layout.
        boolean isRootAuthorized = isRoot && state == 2;

        // Not rooted: the defaults stand. Rooted but unauthorized: activation is hidden, both
        // placeholders are shown and the root entry is centered. Authorized: the whole row
        // (actionView) is hidden.
        if (isRoot) {
            if (!isRootAuthorized) {
                middlePlaceholder.setVisibility(View.VISIBLE);
                rightPlaceholder.setVisibility(View.VISIBLE);
                activationLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) rootLayout.getLayoutParams()).gravity = Gravity.CENTER;
            } else {
                //root已授权时隐藏actionView
                itemView.setVisibility(View.GONE);
            }
        }
        // Changing gravity on the existing LayoutParams object does not trigger a layout pass by
        // itself, so one is requested here.
        rootLayout.requestLayout();
    }

}
