/*
 * A horizontal list item showing one game's script entry. It inflates its layout into itself and
 * lets ButterKnife fill the annotated view fields. bind then fills the icon, game name and script
 * count from the GameScriptInfo at the given position. The entry stored by bind is what a later
 * click reports, so clicks before any bind report nothing.
 */
package com.alnoVo.module.script.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.proto.Protocol;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.listitem.ListPage;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class XXGameScriptHorizonItem extends FrameLayout {


    /**
     * Set by bind and null until then, which onClickHorizonItem checks.
     */
    private Protocol.GameScriptInfo currentScript;

    @BindView(R.id.xx_holder_game_script_horizon_iv_game_icon)
    UrlImageView mIvGameIcon;
    @BindView(R.id.xx_holder_game_script_horizon_tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.xx_holder_game_script_horizon_tv_script_count)
    TextView mTvScriptCount;


    public XXGameScriptHorizonItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_holder_game_script_horizon_item, this);
        // Must run after inflate, because binding looks up the child views by id inside this
        // layout.
        ButterKnife.bind(this, this);
    }

    public void bind(ListPage listPage, int position) {
        currentScript = (Protocol.GameScriptInfo) listPage.getItems().get(position);
        GameInfo gameInfo = GameRepository.getInstance().findByPackage(((Protocol.GameScriptInfo) listPage.getItems().get(position)).getPackageName());
        // A random placeholder icon is set first and is replaced only when GameRepository knows
        // the package.
        mIvGameIcon.setBackgroundResource(RandomIconPicker.randomIconId());
        if (gameInfo != null) {
            mIvGameIcon.setBackgroundDrawable(gameInfo.getIcon());
            mTvGameName.setText(gameInfo.appName);
        }
        // The total shown is the two counts added together, e.g. 3 scripts plus 2 other scripts
        // gives 5.
        int cnt = ((Protocol.GameScriptInfo) listPage.getItems().get(position)).getScriptCount() + ((Protocol.GameScriptInfo) listPage.getItems().get(position)).getOtherScriptCount();
        String result = getContext().getResources().getString(R.string.xx_script_count);
        String tempString = result + String.valueOf(cnt);
        SpannableString scriptCountText = new SpannableString(tempString);
        // Only the appended number is colored: with a 9-character label and a count of 12, the
        // span covers indexes 9 to 11.
        scriptCountText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.xx_default_tag_red)), result.length(), tempString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvScriptCount.setText(scriptCountText);

    }

    @OnClick(R.id.xx_holder_game_script_horizon_item_root)
    public void onClickHorizonItem() {
        if (currentScript != null) {
            ClickReporter.report(currentScript, "Script_Guess");
        }
    }
}
