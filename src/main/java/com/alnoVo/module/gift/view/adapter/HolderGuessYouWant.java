/*
 * Binds one suggested-game row from a protocol game record. A count label takes its wording and
 * number from the type set by the adapter. The icon and name come from the locally known game when
 * one matches the record's package name, or else from the record's own software data. Clicking the
 * row opens the game detail through ClickReporter with a fixed source label.
 */
package com.alnoVo.module.gift.view.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.proto.Protocol;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

/**
 * 猜你喜欢 holder
 */
public class HolderGuessYouWant extends ListItemHolder {

    /**
     * Chosen once by the adapter through setType and read on every bind.
     */
    private int type;

    @BindView(R.id.xx_holder_guess_you_like_icon)
    UrlImageView mGameIcon;

    @BindView(R.id.xx_holder_guess_you_like_name)
    TextView mGameName;

    @BindView(R.id.xx_holder_guess_you_like_count)
    TextView mGameCount;

    public HolderGuessYouWant(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public HolderGuessYouWant setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void bindData(Object... data) {
        // Only data[0] is used; it must be a Protocol.GameInfo or the cast fails.
        final Protocol.GameInfo info = (Protocol.GameInfo) data[0];

        String sourceString = "";
        String numString = "";
        // Type 1 sums the two script counts, e.g. 3 plus 2 extra shows 5. Any other type leaves
        // both strings empty, so the label is blank.
        switch (type) {
            case 0:
                sourceString = itemView.getContext().getString(R.string.xx_gift_guess_you_want_count);
                numString = String.valueOf(info.getGiftCount());
                break;
            case 1:
                sourceString = itemView.getContext().getString(R.string.xx_script_guess_you_want_count);
                numString = String.valueOf(info.getScriptCount() + info.getExtraScriptCount());
                break;
            default:
                break;

        }

        SpannableString finalString = new SpannableString(sourceString + numString);
        // The colour span starts where the prefix ends, so only the number turns orange; with an
        // empty number the span covers nothing.
        finalString.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.Orange)), sourceString.length(), finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mGameCount.setText(finalString);
        // A local match wins: its drawable and appName are used directly, and no remote icon is
        // loaded.
        GameInfo gameInfo = GameRepository.getInstance().findByPackage(info.getPackageName());
        if (gameInfo != null) {
            mGameIcon.setImageDrawable(gameInfo.getIcon());
            mGameName.setText(gameInfo.appName);
        } else {
            // The fallback loads the icon URL with the default logo as placeholder; it reads
            // softData without a null check.
            mGameIcon.loadImage(info.getSoftData().getIcon().getUrl(), R.drawable.icon_logo_default);
            mGameName.setText(info.getSoftData().getBaseInfo().getName());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickReporter.openGameDetail(true, info, "Gift_Center");
            }
        });
    }
}
