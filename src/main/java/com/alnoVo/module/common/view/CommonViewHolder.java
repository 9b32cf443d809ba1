package com.alnoVo.module.common.view;

import android.view.View;
import android.widget.TextView;

import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Standard vertical game row: icon, name, optional rank and a download button. A tap goes to the
 * detail listener when one is set, otherwise it opens the game's detail page.
 */
public class CommonViewHolder extends ListItemHolder {

    public static int layoutRes = R.layout.xx_common_view_holder_vertical_game;

    protected UrlImageView mIcon;
    protected TextView mName;
    protected TextView mRank;
    protected DownloadButton mDownloadButton;

    private Protocol.GameInfo mGameInfo;
    private String mTitle;
    private boolean mShowRank;
    private GameDetailListener mGameDetailListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mIcon = (UrlImageView) itemView.findViewById(R.id.xx_holder_vertical_game_icon);
        mName = (TextView) itemView.findViewById(R.id.xx_holder_vertical_game_name);
        mRank = (TextView) itemView.findViewById(R.id.xx_holder_vertical_game_rank);
        mDownloadButton = (DownloadButton) itemView.findViewById(R.id.xx_holder_vertical_game_download_btn);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGameInfo == null) {
                    return;
                }
                if (mGameDetailListener != null) {
                    mGameDetailListener.onDetailClick(mGameInfo);
                } else {
                    ClickReporter.openGameDetail(mGameInfo, "Common_Game_List");
                }
            }
        });
    }

    /** args[0] is the Protocol.GameInfo; args[2], when given, the row's position. */
    @Override
    public void bindData(Object... args) {
        mGameInfo = (Protocol.GameInfo) args[0];
        if (mIcon != null) {
            mIcon.loadImage(mGameInfo.getSoftData().getIcon().getUrl(), RandomIconPicker.randomIcon());
        }
        if (mName != null) {
            mName.setText(StringUtils.isEmpty(mTitle) ? GameInfoHelper.getGameName(mGameInfo) : mTitle);
        }
        if (mRank != null) {
            if (mShowRank && args.length > 2 && args[2] instanceof Integer) {
                mRank.setVisibility(View.VISIBLE);
                mRank.setText(String.valueOf((Integer) args[2] + 1));
            } else {
                mRank.setVisibility(View.GONE);
            }
        }
        if (mDownloadButton != null) {
            mDownloadButton.setSoftData(mGameInfo);
        }
    }

    public void bindArgs(Object[] args) {
        bindData(args);
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mName != null && !StringUtils.isEmpty(title)) {
            mName.setText(title);
        }
    }

    public void setShowRank(boolean showRank) {
        mShowRank = showRank;
    }

    public void setGameDetailListener(GameDetailListener listener) {
        mGameDetailListener = listener;
    }

    public void setExClickListener(DownloadButton.ExClickListener listener) {
        if (mDownloadButton != null) {
            mDownloadButton.setExClickListener(listener);
        }
    }

    public DownloadButton getDownloadButton() {
        return mDownloadButton;
    }

    public interface GameDetailListener {
        void onDetailClick(Protocol.GameInfo game);
    }
}
