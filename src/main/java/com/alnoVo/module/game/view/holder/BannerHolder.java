/*
 * Shows an image banner as one RecyclerView row sized to the screen width. bindData builds image
 * URLs from the bound item and hands them, with a click listener, to the BannerView. A click reads
 * the same stored item either to open the banner and report a statistics event, or to report a
 * game tool click.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.model.BannerItem;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.widget.BannerView;
import com.alnoVo.proto.Protocol;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BannerHolder extends RecyclerView.ViewHolder {

	public static int layoutId = R.layout.xx_holder_pager_banner;

	private BannerItem pageData;
	private BannerView bannerView;
	private Context context;


	public BannerHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		// The item view itself is the BannerView, so the root of the layout must be one.
		bannerView = (BannerView) itemView;

		ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth();
		// Height keeps a 2.25:1 ratio to the screen width, e.g. a 1080 pixel wide screen gives a
		// 480 pixel high banner.
		layoutParams.height = (int) (ScreenUtils.getScreenWidth() / 2.25f);
		bannerView.setLayoutParams(layoutParams);
	}

	public void bindData(final BannerItem data) {
		pageData = data;
		ArrayList<String> imgUris = new ArrayList<>();
		// Type 1000 shows each banner's image and type 1001 shows each game's first picture; any
		// other type leaves the URL list empty.
		if (pageData.getType() == 1000) {
			for (int i = 0; i < pageData.getBanners().size(); i++) {
				Protocol.BannerData bannerData = pageData.getBanners().get(i);
				imgUris.add(pageData.getBanners().get(i).getImageUrl());
			}
		} else if (pageData.getType() == 1001) {
			for (int i = 0; i < pageData.getGames().size(); i++) {
				if (pageData.getGames().get(i).getSoftData().getPicCount() > 0) {
					imgUris.add(pageData.getGames().get(i).getSoftData().getPic(0).getUrl());
				} else {
					// An empty URL keeps one slot per game, so click positions still index the
					// games list.
					imgUris.add("");
				}
			}
		}

		bannerView.setOnBannerClickListener(bannerClickListener);
		bannerView.setImageUrls(imgUris);

	}

	/**
	 * Reads pageData only when a click fires; the listener is installed only by bindData, so
	 * pageData is already set by then.
	 */
	private BannerView.OnBannerClickListener bannerClickListener = new BannerView.OnBannerClickListener() {
		@Override
		public void onBannerClick(String bannerTitle, int position) {
			if (pageData.getType() == 1000) {

				// Acts only when the string passed back matches the image URL at that position.
				if (pageData.getBanners().get(position).getImageUrl().equals(bannerTitle)) {

					BannerClickHandler.handleBannerClick(context, pageData.getBanners().get(position));
					LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
					linkedHashMap.put("location",
							position + "");
					String[] bannerStats = BannerClickHandler.getBannerStat(pageData.getBanners().get(position));
					if (!StringUtils.isEmpty(bannerStats[1])) {
						linkedHashMap.put("BannerName",
								bannerStats[1]);
					}
					if (!StringUtils.isEmpty(bannerStats[0])) {
						linkedHashMap.put("type",bannerStats[0]);
					}
					linkedHashMap.put("BannerID", pageData.getBanners().get(position).getId() + "");
					// Sources 0 and 1 pick different event names; any other source reports
					// nothing.
					if (pageData.getSource() == 0) {
						DataReporter.getInstance().reportEventWithMap("XXDREID_Mine_Click_Banner",
								linkedHashMap);
					} else if (pageData.getSource() == 1) {
						DataReporter.getInstance().reportEventWithMap("XXDREID_GameCenter_Click_Banner",
								linkedHashMap);
					}
				}
			} else if (pageData.getType() == 1001) {
				ClickReporter.reportToolClick(false, pageData.getGames().get(position), "Tool_List");
			}
		}

	};

}
