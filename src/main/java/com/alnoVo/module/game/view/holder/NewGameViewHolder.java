/*
 * Card holder for the quick-launch game grid, where a card is the shared ADD_GAME entry, the
 * SCRIPT_LIST entry or a game. bind switches the icon, label, script count, background and shadow
 * colour between the add-card look and the game look. Root clicks open the add-game page or the
 * common script list, or launch the game; a click on the script count sends report events. Views
 * and both click handlers are wired by NewGameViewHolder_ViewBinding through ButterKnife.
 */
package com.alnoVo.module.game.view.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.shape.ShapeBuilder;
import com.alnoVo.shadow.ShadowView;
import com.alnoVo.router.PageRouter;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.gamecard.GameCardItem;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.script.ScriptListHelper;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NewGameViewHolder extends BaseCardHolder {
    @BindView(R.id.root_game)
    View mRootView;

    @BindView(R.id.shadow_view)
    ShadowView mShadowView;

    @BindView(R.id.image_game_icon)
    UrlImageView mIcon;

    @BindView(R.id.text_app_name)
    TextView mTextName;

    @BindView(R.id.text_script_count)
    TextView mTextScriptCount;

    // shadow colors: [0] for a game card, [1] for the "add game" card
    static int[][] colors = new int[5][3];
    static {
        colors[0][2] = Color.parseColor("#d7eefc");
        colors[1][2] = Color.parseColor("#D9E8F2");
    }

    @Override
    public void bind(SelectableItem card) {
        // The cast selects the bind(GameCardItem) overload below; without it, this call would
        // resolve back to this method.
        bind((GameCardItem) card);
    }

    public NewGameViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(GameCardItem item) {
        // super.bind calls the base class's bind rather than the override above, so it does not
        // recurse.
        super.bind(item);

        // ADD_GAME is matched by identity, as one shared instance.
        if (item == GameCardItem.ADD_GAME) {
            mIcon.setImageResource(R.drawable.icon_add_game);
            // The add card's icon background is a shape with a 1 dp grey stroke, a white fill, a 3
            // dp corner radius and a 12 dp inner radius.
            mIcon.setBackground(new ShapeBuilder(context)
                            .setStrokeColor(Color.parseColor("#a0a0a0"))
                            .setStrokeWidth(ScreenUtils.dpToPx(context, 1))
                            .setSolidColor(Color.WHITE)
                            .setCornerRadius(ScreenUtils.dpToPxInt(context, 3))
                            .setInnerRadius(ScreenUtils.dpToPxInt(context, 12))
            );

            mTextName.setText("添加游戏");
            // Holders are reused, so the count line is hidden here and made visible again in the
            // game branch.
            mTextScriptCount.setVisibility(View.GONE);
            mRootView.setBackgroundResource(R.drawable.background_add_button_for_game);
            mShadowView.setShadowColor(colors[1][2]);
        } else {
            mIcon.setImageResource(RandomIconPicker.randomIconId());
            mIcon.setImageDrawable(item.getGameInfo().getIcon());

            mTextName.setText(item.getGameInfo().appName);

            // The shown count is the game's own script count plus ScriptListHelper's count,
            // formatted into the string resource. For example, 9500 + 600 = 10100 becomes "1万".
            String defaultString = getString(R.string.main_text_script_count);
            int count = item.getGameInfo().coreData.getScriptCount();
            count = count + ScriptListHelper.getScriptCount();
            String text = String.format(Locale.ENGLISH, defaultString, formatCount(count));
            mTextScriptCount.setVisibility(View.VISIBLE);
            mTextScriptCount.setText(text);
            mRootView.setBackgroundResource(R.drawable.background_common_button_for_game);
            mShadowView.setShadowColor(colors[0][2]);
        }
    }

    @OnClick(R.id.root_game)
    public void onClickRoot() {
        // All three cases compare identity: ADD_GAME opens edit_game and sends a report,
        // SCRIPT_LIST opens the common script list, and any other item is cast to a game card and
        // its game is launched.
        if (boundItem == GameCardItem.ADD_GAME) {
            PageRouter.open("edit_game")
                    .start(context);
            DataReporter.getInstance().newBuilder()
                    .setEventName("XXDREID_TE_Launch_FastLaunch_Add_Installed_Game")
                    .report();
        } else if (boundItem == GameCardItem.SCRIPT_LIST) {
            PageRouter.open("common_type_script_list")
                    .start(context);
        } else {
            ScriptRuntimeManager.launchGame(((GameCardItem)boundItem).game);
        }
    }

    @OnClick(R.id.text_script_count)
    public void onClickScriptCount() {
        // Sends the game name and package first. Then it sends a launch report if the game has its
        // own scripts, or else an add report if the helper's count is positive; with neither, only
        // the first event goes out.
        DataReporter.getInstance().newBuilder()
                .setEventName("XXDREID_TE_Launch_FastLaunch_TE_Number")
                .addExtra("GameName", ((GameCardItem) boundItem).game.appName)
                .addExtra("PkgName", ((GameCardItem) boundItem).game.packageName)
                .report();
        if (((GameCardItem) boundItem).game.coreData.getScriptCount() > 0) {
            ClickReporter.reportLaunch(((GameCardItem) boundItem).game.coreData, "QuickLaunch");
        } else if (ScriptListHelper.getScriptCount() > 0) {
            ClickReporter.reportAdd(((GameCardItem) boundItem).game.coreData, "QuickLaunch");
        }
    }

    /**
     * Below 10000, prints the integer part, e.g. 9999 becomes "9999". From 10000 up, divides by
     * 10000, rounds half up to two places, prints one decimal and drops a trailing ".0" before
     * appending 万. For example, 15000 gives 1.5 and "1.5万"; 20000 gives 2.0 and "2万"; 10100 gives
     * 1.01, printed as "1.0", then "1万".
     */
    String formatCount(final float count) {
        String text;
        if (count >= 10000) {
            BigDecimal value = new BigDecimal(count / 10000.0f);
            float roundOf = value.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Fixed separators keep '.' whatever the device locale is, so the ".0" check below can
            // match.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            DecimalFormat format = new DecimalFormat("0.0", symbols);
            String number = format.format(roundOf);
            if (number.endsWith(".0")) {
                number = number.replace(".0", "");
            }
            text = number + "万";
        } else {
            text = String.valueOf((int) count);
        }
        return text;
    }
}
