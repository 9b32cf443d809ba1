/*
 * Binds one script row: icon, name, developer, version, a price tag, a run button, and a row tap
 * that opens the script's detail page. The icon prefers the installed game's own icon, found by
 * package name; otherwise it loads the script's icon URL with a random placeholder. The view
 * fields are filled through ButterKnife by MyScriptViewHolder_ViewBinding.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.router.PageRouter;
import com.alnoVo.viewholder.BaseViewHolder;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

import java.util.Locale;

public class MyScriptViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    UrlImageView mIcon;

    @BindView(R.id.button_run)
    PluginButton mRunButton;

    @BindView(R.id.icon_tag)
    TextView mTag;

    @BindView(R.id.text_script_name)
    TextView mScriptName;

    @BindView(R.id.text_script_developer)
    TextView mScriptDeveloper;

    @BindView(R.id.text_script_version)
    TextView mScriptVersion;

    protected MyScriptViewHolder() {
        super(null);
    }

    @Override
    public void bindData(Object data) {
        bindScript((GameProto.ScriptInfo) data);
    }

    public void bindScript(final GameProto.ScriptInfo script) {
        // A random icon resource goes in as the background, under whatever image the branch below
        // sets.
        mIcon.setBackgroundResource(RandomIconPicker.randomIconId());

        GameInfo info = GameRepository.getInstance().findByPackage(script.getPackageName());
        if (info != null) {
            mIcon.setImageDrawable(info.getIcon());
        } else {
            mIcon.loadImage(script.getIcon().getUrl(), RandomIconPicker.randomIconId());
        }

        // Tag rule: type 1 is free; otherwise any trial count or trial time above zero gives the
        // tryout tag; otherwise the charge tag. For example, type 0 with trialCount 3 gives the
        // yellow tryout tag, and type 0 with both values at 0 gives the red charge tag. Type 1
        // wins even when trial values are set.
        boolean isCharge = false;
        boolean isFree = false;
        if (script.getType() == 1) {
            isFree = true;
        } else if (script.getTrialCount() > 0 || script.getTrialTime() > 0) {
            isCharge = true;
        }

        // An empty developer name falls back to the "unknow" string resource.
        String author = script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : script.getDeveloper().getName();
        final String scriptName = script.getName();
        mScriptName.setText(scriptName);
        mScriptDeveloper.setText(author);
        // The version label puts the script's version after a fixed prefix, e.g. version 1.2 shows
        // as 版本:V1.2.
        mScriptVersion.setText(String.format(Locale.ENGLISH, "版本:V%s", script.getVersion()));

        // The run button is given an AppInfo of type 1 that wraps this script.
        mRunButton.setData(new PluginButton.PluginButtonData(AppProto.AppInfo.newBuilder()
                .setType(1)
                .setScriptInfo(script)
                .build()));
        // Only a click in the added state is reported, with the script ID as an extra; the add
        // click does nothing here.
        mRunButton.setCallback(new PluginButton.PluginButtonCallback() {
            @Override
            public void onAddClick() {

            }

            @Override
            public void onAddedClick() {
                DataReporter.getInstance().newBuilder()
                        .setEventName("XXDREID_TE_Tab_Add_Click")
                        .addExtra("ScriptID", String.valueOf(script.getScriptId()))
                        .report();
            }
        });

        if (isFree) {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_green);
            mTag.setText(context.getResources().getString(R.string.xx_tag_free));
        } else if (isCharge) {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_yellow);
            mTag.setText(context.getResources().getString(R.string.xx_tag_has_tryout));
        } else {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_red);
            mTag.setText(context.getResources().getString(R.string.xx_tag_charge));
        }

        // A new listener replaces the old one on each bind, so a reused row opens the detail page
        // of the script it now shows, passed under KEY_ID.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.open("script_detail")
                        .putExtra("KEY_ID", script.getScriptId())
                        .start(v.getContext());
            }
        });
    }
}
