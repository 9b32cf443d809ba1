/*
 * Shows one game in a quick-launch list: updateView fills the icon, name and a script-count label,
 * and keeps the game so the root view's click and long-click handlers can launch it and report the
 * action. A repository entry for the same package, when found, overrides the passed-in icon and
 * name. formatCount shortens the count, switching to a ten-thousands unit from 10000.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alnoVo.appmanager.AppTool;
import com.alnoVo.viewholder.BaseViewHolder;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.script.ScriptListHelper;
import com.yxxinglin.xzid499447.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class GameViewHolder extends BaseViewHolder {

    @BindView(R.id.icon_game)
    UrlImageView mIcon;
    @BindView(R.id.text_name)
    TextView mTextName;
    @BindView(R.id.text_script_count)
    TextView mTextScriptCount;

    /**
     * Set by updateView and read by both click handlers, so a row must be bound before it can be
     * clicked.
     */
    private GameInfo item;

    protected GameViewHolder() {
        super(null);
    }

    @Override
    public void bindData(Object data) {
        updateView((GameInfo) data);
    }

    public void updateView(GameInfo gameInfo) {
        item = gameInfo;
        // A random background is shown first. It stays when the repository has no matching package,
        // and the name then comes from the given game.
        mIcon.setBackgroundResource(RandomIconPicker.randomIconId());
        mTextName.setText(gameInfo.appName);

        GameInfo info = GameRepository.getInstance().findByPackage(gameInfo.coreData.getPackageName());
        if (info != null) {

            mIcon.setBackgroundDrawable(info.getIcon());

            mTextName.setText(info.appName);
        }

        // 脚本数量
        int scriptCount = gameInfo.coreData.getScriptCount() + ScriptListHelper.getScriptCount();
        // The total adds the game's own scripts to ScriptListHelper's count; at zero the label is
        // removed from layout with GONE rather than left blank.
        if (scriptCount > 0) {
            String text = getString(R.string.xx_script_count) + formatCount(scriptCount);
            mTextScriptCount.setVisibility(View.VISIBLE);
            mTextScriptCount.setText(text);
        } else {
            mTextScriptCount.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.root)
    public void onClickRoot() {

        AppTool.startEntry(context, item.coreData);

        // An empty package name in the soft data's base info falls back to the core data's package
        // name.
        String pkgName =
                item.coreData.getSoftData().getBaseInfo().getPackageName().isEmpty() ?
                        item.coreData.getPackageName() : item.coreData.getSoftData().getBaseInfo().getPackageName();
        DataReporter.getInstance().newBuilder().
                setEventName("XXDREID_TE_Launch_FastLaunch_Launch").
                addExtra("GameName", item.coreData.getSoftData().getBaseInfo().getName()).
                addExtra("PkgName", pkgName).
                report();
    }

    @OnLongClick(R.id.root)
    public boolean onLongClickRoot(View view) {
        // Scripts take priority: a game with both scripts and plugins reports only a script click,
        // and one with neither reports nothing.
        if (item.coreData.getScriptCount() > 0) {
            ClickReporter.reportScriptClick(item.coreData, "QuickLaunch");
        } else if (item.coreData.getPluginCount() > 0) {
            ClickReporter.reportPluginClick(item.coreData, "QuickLaunch");
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Counts below 10000 are printed whole, truncated by the int cast. Larger counts are divided
     * by 10000, rounded half-up to two places, then printed with one decimal; a trailing ".0" is
     * dropped and 万 appended. E.g. 12345 gives 1.2345, then 1.23, then "1.2", then "1.2万"; 20000
     * gives 2.0, then "2.0", then "2", then "2万".
     */
    public static final String formatCount(float count) {
        String str = null;
        if (count >= 10000) {
            BigDecimal wan = new BigDecimal((float) count / 10000f);
            float f = wan.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Fixed symbols keep the decimal separator a dot whatever the device locale, which the
            // ".0" check below depends on.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            DecimalFormat m = new DecimalFormat("0.0", symbols);
            str = m.format(f);
            if (str.endsWith(".0")) {
                str = str.replace(".0", "");
            }
            str = str + "万";
        } else {
            str = String.valueOf((int) count);
        }
        return str;
    }
}
