/*
 * Shows one entry of an entry group as an icon with a title, a "new" badge and a red dot. bind
 * picks the entry by position and decides both markers from the entry and two stored preferences
 * keyed by the entry id. A click on the root writes those preferences, opens the entry's banner
 * and may report a statistics event. initView must run, as the constructor does, before bind,
 * because bind uses the bound views.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.model.BannerGroupItem;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.StringUtils;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class XXEntryView extends FrameLayout {

	public XXEntryView(Context context) {
		super(context);
		initView();
	}

	private int position;
	private BannerGroupItem entryList;
	public void bind(BannerGroupItem entryList, int position) {
		this.entryList = entryList;
		this.position = position;
		Protocol.EntryItem entryItem = entryList.getEntries().get(position);
		mIcon.loadImage(entryItem.getIconUrl(), RandomIconPicker.iconForBanner(entryList.getEntries().get(position)));
		mTitle.setText(entryItem.getTitle());

		// The badge shows only for a new entry with an icon URL that has not been clicked yet, as
		// recorded under ENTRY_NEW_CLICK_ plus the id.
		if (entryItem.getIsNew() && !StringUtils.isEmpty(entryItem.getNewIconUrl())
				&& !PrefsUtil.getBoolean("ENTRY_NEW_CLICK_" + entryItem.getId(), false)) {
			mNewIcon.setImage(entryItem.getNewIconUrl());
			mNewIcon.setVisibility(View.VISIBLE);
		} else {
			mNewIcon.setVisibility(View.GONE);
		}
		long preTime = PrefsUtil.getLong("PRE_ENTRY_TIME_" + entryItem.getId(), 0L);
		// The dot shows when a time was stored earlier and the entry's time is newer, and never
		// together with the badge; e.g. stored 100 and entry time 150 show it, while a
		// never-clicked entry (stored 0) does not.
		if (preTime != 0 && preTime < entryItem.getTime() && mNewIcon.getVisibility() != View.VISIBLE) {
			mRedDot.setVisibility(View.VISIBLE);
		} else {
			mRedDot.setVisibility(View.GONE);
		}

	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.xx_holer_entry_item, this);
		ButterKnife.bind(this, this);
	}

	@BindView(R.id.xx_holder_entry_icon)
	UrlImageView mIcon;

	@BindView(R.id.xx_holder_entry_new_icon)
	UrlImageView mNewIcon;

	@BindView(R.id.xx_holder_entry_title)
	TextView mTitle;

	@BindView(R.id.xx_holder_entry_red_dot)
    View mRedDot;

	@BindView(R.id.xx_holder_entry_root)
	View mRoot;

	@OnClick(R.id.xx_holder_entry_root)
	public void onClickRoot() {
		PrefsUtil.putBoolean("ENTRY_NEW_CLICK_" +
				entryList.getEntries().get(position).getId(), true);
		mNewIcon.setVisibility(View.GONE);
		BannerClickHandler.handleBannerClick(getContext(),
				entryList.getEntries().get(position).getBanner());
		// Storing the entry's time makes the next bind see preTime equal to it, so the red dot is
		// hidden then.
		PrefsUtil.putLong("PRE_ENTRY_TIME_" + entryList.getEntries().get(position).getId(),
				entryList.getEntries().get(position).getTime());
		// Only source 1 reports the click event.
		if(entryList.getSource() == 1) {
			Protocol.EntryItem entryItem = entryList.getEntries().get(position);
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("entry_name", entryItem.getTitle());
			map.put("Entry_id", entryItem.getId() + "");
			String[] bannerStats = BannerClickHandler.getBannerStat(entryItem.getBanner());
			if (!StringUtils.isEmpty(bannerStats[1])) {
				map.put("BannerName",
						bannerStats[1]);
			}
			if (!StringUtils.isEmpty(bannerStats[0])) {
				map.put("type", bannerStats[0]);
			}
			map.put("Index", position + "");
			DataReporter.getInstance().reportEventWithMap("XXDREID_Game_Click_Entry", map);
		}
	}

}
