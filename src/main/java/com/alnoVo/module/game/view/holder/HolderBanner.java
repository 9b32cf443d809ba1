/*
 * Shows one banner card in a recycler list: the constructor sizes the image from the screen width,
 * bind shows the image and optional title and keeps the data, and a root click hands the banner to
 * BannerClickHandler and, on page type 1, reports its position and id.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.model.BannerData;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class HolderBanner extends RecyclerView.ViewHolder {

    @BindView(R.id.xx_holder_game_banner_image)
    UrlImageView mXxHolderGameBannerImage;
    @BindView(R.id.xx_holder_game_banner_title)
    TextView mXxHolderGameBannerTitle;
    private Context context;

    /**
     * Set by bind and read on click, so the holder must be bound before it is clicked.
     */
    private BannerData banner;

    public HolderBanner(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // Height is the screen width less 30 density-scaled pixels, divided by 2.25; a 1080-pixel
        // screen at density 3 gives (1080 - 90) / 2.25 = 440 pixels.
        int bannerImageHeight = (int) ((ScreenUtils.getScreenWidth() -
                30 * ScreenUtils.getDensity()) / 2.25f);
        mXxHolderGameBannerImage.getLayoutParams().height = bannerImageHeight;
    }

    public void bind(BannerData item) {
        this.banner = item;
        // A random background shows until the image from the URL is drawn over it.
        mXxHolderGameBannerImage.setBackgroundResource(RandomIconPicker.randomIconId());
        mXxHolderGameBannerImage.setImage(item.getBanner().getImageUrl());

        // An empty or null title hides the title view with GONE; a later bind with a title shows
        // it again.
        if (TextUtils.isEmpty(item.getBanner().getTitle())) {
            mXxHolderGameBannerTitle.setVisibility(View.GONE);

        } else {
            mXxHolderGameBannerTitle.setVisibility(View.VISIBLE);
            mXxHolderGameBannerTitle.setText(item.getBanner().getTitle());
        }


    }

    @OnClick(R.id.xx_holder_game_banner_root)
    public void onClickBanner() {
        BannerClickHandler.handleBannerClick(context, banner.getBanner());

        // Every click is handled, but only page type 1 is reported. Stat entry 1 becomes
        // BannerName and entry 0 becomes type, each only when non-empty.
        if (banner.getPageType() == 1) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("Index", "" + banner.getIndex());
            map.put("BannerID", "" + banner.getBanner().getId());
            String[] stat = BannerClickHandler.getBannerStat(banner.getBanner());
            if (!StringUtils.isEmpty(stat[1])) {
                map.put("BannerName", stat[1]);
            }
            if (!StringUtils.isEmpty(stat[0])) {
                map.put("type", stat[0]);
            }
            DataReporter.getInstance().reportEventWithMap("XXDREID_GameCenter_Click_Module_Picture", map);
        }
    }
}
