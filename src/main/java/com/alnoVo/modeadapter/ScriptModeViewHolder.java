/*
 * Binds one script runtime mode option to a card row: its name, description, image, an optional
 * tag and a checked or unchecked indicator. The indicator compares the row's option with the mode
 * read from ScriptRuntimeManager when bind runs. The tag and whether the row can be clicked depend
 * on the Android API level and the detected device type. Clicking an enabled row makes its option
 * the runtime mode, stops script processes, cancels all script tasks, and then asks the script
 * server, if one is available, to announce the change.
 */
package com.alnoVo.modeadapter;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.shape.ShapeDrawableBuilder;
import com.alnoVo.ipc2.ScriptServer;
import com.alnoVo.ipc.BinderContentProvider;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.scriptitem.ScriptModeItem;
import com.alnoVo.task.ScriptTaskManager;
import com.yxxinglin.xzid499447.R;
import com.yxxinglin.xzid499447.R.id;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.ToastUtils;

public class ScriptModeViewHolder extends BaseCardHolder<ScriptModeItem> {

    private TextView modeNameText;
    private TextView modeTagText;
    private TextView modeDescText;
    private ImageView modeImage;

    private View checkStateView;

    public ScriptModeViewHolder(View itemView) {
        super(itemView);

        checkStateView = itemView.findViewById(id.view_check_state);
        modeNameText = (TextView) itemView.findViewById(id.text_mode_name);
        modeTagText = (TextView) itemView.findViewById(id.text_mode_tag);
        modeDescText = (TextView) itemView.findViewById(id.text_mode_description);
        modeImage = (ImageView) itemView.findViewById(id.image_mode);
    }

    @Override
    public void bind(final ScriptModeItem item) {
        super.bind(item);

        // Holders are reused, so the tag, the enabled state and the click listener are reset here
        // before the branches below change them for this item. Without this reset, a recycled row
        // would keep another option's tag or disabled state.
        modeTagText.setVisibility(View.GONE);

        itemView.setEnabled(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the chosen option as the runtime mode, then stops script processes and cancels
                // all tasks. A null server or a failing call only skips the change notification.
                ScriptRuntimeManager.setRuntimeMode(item.option);

                // Stopping and cancelling run on every click, even when the row already holds the
                // current mode.
                ScriptRuntimeManager.stopScriptProcesses();
                ScriptTaskManager.getInstance().cancelAll();

                try {
                    ScriptServer api = BinderContentProvider.getScriptServer();

                    if (api != null) {
                        api.notifyScriptModeChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Read once per bind. Each branch marks its row checked only when this value equals the
        // row's option, so rows for other options show unchecked.
        ScriptRuntimeManager.RuntimeMode runtimeMode = ScriptRuntimeManager.getRuntimeMode();

        if (item.getOption() == ScriptRuntimeManager.RuntimeMode.IN_GAME) {
            if (runtimeMode != ScriptRuntimeManager.RuntimeMode.IN_GAME) {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_unchecked);
            } else {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_checked);
            }

            modeNameText.setText("通用模式");

            // From API level 21, the tag appears only on a phone, as a recommendation, and other
            // device types get no tag. Below 21, the option is marked not applicable and clicks
            // only show a toast asking for a system upgrade.
            if (Build.VERSION.SDK_INT >= 21) {
                if (ScriptRuntimeManager.getDeviceType() == ScriptRuntimeManager.DeviceType.MOBILE_PHONE) {
                    modeTagText.setVisibility(View.VISIBLE);
                    modeTagText.setText("推荐");
                    modeTagText.setBackground(new ShapeDrawableBuilder(context).setRadius(ScreenUtils.dpToPx(context, 2f)).buildWithColor(Color.parseColor("#ff6271")));
                }
            } else {
                modeTagText.setVisibility(View.VISIBLE);
                modeTagText.setText("不适用");
                modeTagText.setBackground(new ShapeDrawableBuilder(context).setRadius(ScreenUtils.dpToPx(context, 2f)).buildWithColor(Color.parseColor("#00cd98")));

                // Replaces the switching listener set above, so on these API levels this row
                // cannot change the mode.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("请先升级系统版本至5.0以上");
                    }
                });
            }

            modeDescText.setText("无需ROOT，无需授权，安卓5.0以上手机适用");
            modeImage.setImageResource(R.drawable.script_image_mode_in_game);
        } else if (item.getOption() == ScriptRuntimeManager.RuntimeMode.HYBRID) {
            if (runtimeMode != ScriptRuntimeManager.RuntimeMode.HYBRID) {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_unchecked);
            } else {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_checked);
            }

            modeNameText.setText("低版本兼容模式");

            // The mirror of the IN_GAME case: below API 21 a phone gets the recommendation, while
            // from 21 on the row is marked not applicable and disabled. For example, on API 19
            // with IN_GAME active, this row shows unchecked with the recommendation, and the
            // IN_GAME row shows checked with the not-applicable tag.
            if (Build.VERSION.SDK_INT < 21) {
                if (ScriptRuntimeManager.getDeviceType() == ScriptRuntimeManager.DeviceType.MOBILE_PHONE) {
                    modeTagText.setVisibility(View.VISIBLE);
                    modeTagText.setText("推荐");

                    modeTagText.setBackground(new ShapeDrawableBuilder(context).setRadius(ScreenUtils.dpToPx(context, 2f)).buildWithColor(Color.parseColor("#ff6271")));
                }
            } else {
                modeTagText.setVisibility(View.VISIBLE);
                modeTagText.setText("不适用");
                modeTagText.setBackground(new ShapeDrawableBuilder(context).setRadius(ScreenUtils.dpToPx(context, 2f)).buildWithColor(Color.parseColor("#00cd98")));

                // A disabled view does not perform clicks, so the shared listener never fires
                // here; the IN_GAME case instead swaps in a toast listener.
                itemView.setEnabled(false);
            }

            modeDescText.setText("无需悬浮窗、后台权限，需ROOT/激活才能使用普通脚本，适用于安卓5.0以下低版本手机");
            modeImage.setImageResource(R.drawable.script_image_mode_hybrid);
        } else if (item.getOption() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
            if (runtimeMode != ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_unchecked);
            } else {
                checkStateView.setBackgroundResource(R.drawable.script_mode_check_state_checked);
            }

            modeNameText.setText("极客模式");

            // Recommended only on emulators, with no not-applicable case, so this row stays
            // clickable on every API level.
            if (ScriptRuntimeManager.getDeviceType() == ScriptRuntimeManager.DeviceType.EMULATOR) {
                modeTagText.setVisibility(View.VISIBLE);
                modeTagText.setText("推荐");
                modeTagText.setBackground(new ShapeDrawableBuilder(context).setRadius(ScreenUtils.dpToPx(context, 2f)).buildWithColor(Color.parseColor("#ff6271")));
            }

            modeDescText.setText("需ROOT/激活，以及悬浮窗等权限，适用于模拟器及主流手机系统，适合极客使用");
            modeImage.setImageResource(R.drawable.script_image_mode_shell_server);
        }
    }
}
