/*
 * Shows the current script runtime mode on a card. The constructor finds the row's views and
 * reports a tap on the mode row to ActionTracker. bind rewrites the mode name, the description and
 * the bottom divider from ScriptRuntimeManager's mode each time the card is bound.
 */
package com.alnoVo.holder;

import android.view.View;
import android.widget.TextView;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.ui.ActionTracker;

public class ModeHolder extends BaseCardHolder {

    private TextView modeName;
    private TextView modeDescription;
    private View modeLayout;
    private View dividerBottom;

    public ModeHolder(View itemView) {
        super(itemView);
        modeName = (TextView) itemView.findViewById(R.id.text_mode_name);
        modeDescription=(TextView) itemView.findViewById(R.id.text_mode_description);
        modeLayout=itemView.findViewById(R.id.layout_mode);
        dividerBottom=itemView.findViewById(R.id.divider_bottom);
        modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mode row opens the mode switch dialog.
                ActionTracker.getInstance().report(110003);
            }
        });
    }


    @Override
    public void bind(SelectableItem item) {

        super.bind(item);
        // The bound item does not affect the text. Only the global runtime mode does, and it is
        // read fresh on every bind.
        ScriptRuntimeManager.RuntimeMode runtimeMode = ScriptRuntimeManager.getRuntimeMode();
        // Only the in-game mode shows the bottom divider. A mode with no case here leaves the
        // name, description and divider as they already were.
        switch (runtimeMode) {
            case IN_GAME:
                modeName.setText("通用模式");
                modeDescription.setText("无需ROOT，无需授权，安卓5.0以上适用");
                dividerBottom.setVisibility(View.VISIBLE);
                break;
            case HYBRID:
                modeName.setText("低版本兼容模式");
                modeDescription.setText("无需悬浮窗、后台权限，可直接使用高级脚本");
                dividerBottom.setVisibility(View.GONE);
                break;
            case SHELL_SERVER:
                modeName.setText("极客模式");
                modeDescription.setText("需ROOT/激活，适用于模拟器及主流手机系统");
                dividerBottom.setVisibility(View.GONE);
                break;
        }
    }
}
