/*
 * Shows up to four recommended games in fixed slots from one inflated layout, each with an icon, a
 * name and a formatted download count. setRecommandGame first makes all four slots visible, then
 * binds one slot per list entry in order. It hides the trailing unused slots with INVISIBLE, so
 * they keep their space. Binding a slot registers its count view with DownloadCountCenter and sets
 * a click that reports an event with the game's name and opens that game's detail page.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.Widget.DownloadCountView;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint("InflateParams")
public class RecommendGameView extends FrameLayout {

	private View gameItem1;
	private View gameItem2;
	private View gameItem3;
	private View gameItem4;
	private UrlImageView gameIcon1;
	private UrlImageView gameIcon2;
	private UrlImageView gameIcon3;
	private UrlImageView gameIcon4;
	private DownloadCountView gameTime1;
	private DownloadCountView gameTime2;
	private DownloadCountView gameTime3;
	private DownloadCountView gameTime4;
	private TextView gameName1;
	private TextView gameName2;
	private TextView gameName3;
	private TextView gameName4;
	
	private Context context;

	public RecommendGameView(Context context) {
		super(context);
		initViews();
	}

	public RecommendGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RecommendGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * All three constructors call this. The layout is inflated with no parent, so its root's
	 * layout_ attributes from the XML are not applied. It must be added before the findViewById
	 * calls, which search this view's children.
	 */
	private void initViews() {
		context = getContext();

		View view = LayoutInflater.from(context).inflate(R.layout.layout_download_manage_bottom, null);
		addView(view);
		
		gameIcon1 = (UrlImageView) findViewById(R.id.iv_icon1);
		gameIcon2 = (UrlImageView) findViewById(R.id.iv_icon2);
		gameIcon3 = (UrlImageView) findViewById(R.id.iv_icon3);
		gameIcon4 = (UrlImageView) findViewById(R.id.iv_icon4);
		
		gameTime1 = (DownloadCountView) findViewById(R.id.tv_time1);
		gameTime2 = (DownloadCountView) findViewById(R.id.tv_time2);
		gameTime3 = (DownloadCountView) findViewById(R.id.tv_time3);
		gameTime4 = (DownloadCountView) findViewById(R.id.tv_time4);
		
		gameName1 = (TextView) findViewById(R.id.tv_name1);
		gameName2 = (TextView) findViewById(R.id.tv_name2);
		gameName3 = (TextView) findViewById(R.id.tv_name3);
		gameName4 = (TextView) findViewById(R.id.tv_name4);
		
		gameItem1 = findViewById(R.id.ll_1);
		gameItem2 = findViewById(R.id.ll_2);
		gameItem3 = findViewById(R.id.ll_3);
		gameItem4 = findViewById(R.id.ll_4);
	}
	
	/**
	 * Entries must be Protocol.GameInfo, because each is cast as it is bound. Only sizes 1 through
	 * 4 bind any slot.
	 */
	public void setRecommandGame(ArrayList data) {
		gameItem1.setVisibility(View.VISIBLE);
		gameItem2.setVisibility(View.VISIBLE);
		gameItem3.setVisibility(View.VISIBLE);
		gameItem4.setVisibility(View.VISIBLE);
		
		// Example: with two entries, slots 1 and 2 show games 0 and 1, and slots 3 and 4 become
		// invisible.
		switch (data.size()) {
		case 1:
			bindGameItem(gameIcon1, gameName1, gameTime1, (Protocol.GameInfo) data.get(0), gameItem1);
			gameItem2.setVisibility(View.INVISIBLE);
			gameItem3.setVisibility(View.INVISIBLE);
			gameItem4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			bindGameItem(gameIcon1, gameName1, gameTime1, (Protocol.GameInfo) data.get(0), gameItem1);
			bindGameItem(gameIcon2, gameName2, gameTime2, (Protocol.GameInfo) data.get(1), gameItem2);
			gameItem3.setVisibility(View.INVISIBLE);
			gameItem4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			bindGameItem(gameIcon1, gameName1, gameTime1, (Protocol.GameInfo) data.get(0), gameItem1);
			bindGameItem(gameIcon2, gameName2, gameTime2, (Protocol.GameInfo) data.get(1), gameItem2);
			bindGameItem(gameIcon3, gameName3, gameTime3, (Protocol.GameInfo) data.get(2), gameItem3);
			gameItem4.setVisibility(View.INVISIBLE);
			break;
		case 4:
			bindGameItem(gameIcon1, gameName1, gameTime1, (Protocol.GameInfo) data.get(0), gameItem1);
			bindGameItem(gameIcon2, gameName2, gameTime2, (Protocol.GameInfo) data.get(1), gameItem2);
			bindGameItem(gameIcon3, gameName3, gameTime3, (Protocol.GameInfo) data.get(2), gameItem3);
			bindGameItem(gameIcon4, gameName4, gameTime4, (Protocol.GameInfo) data.get(3), gameItem4);
			break;
		// Any other size, including an empty list, binds nothing and leaves all four slots visible
		// with whatever they showed before.
		default:
			break;
		}
		
	}
	
	private void bindGameItem(UrlImageView iconView, TextView nameView, DownloadCountView timeView, final Protocol.GameInfo game, View item) {
		// The icon is replaced only when the view exists and the URL is non-empty; otherwise the
		// slot keeps its previous image. The name and count views are not checked for null.
		if ((iconView != null) && (!TextUtils.isEmpty(game.getSoftData().getIcon().getUrl()))) {
			iconView.setImage(game.getSoftData().getIcon().getUrl());
		}
		nameView.setText(game.getSoftData().getBaseInfo().getName());
		timeView.setData(game);
		// The count view gets the game through setData and, separately, the formatted count as its
		// text.
		String time = StringUtils.formatCount(game.getSoftData().getDownloadCount());
		timeView.setText(time);
		
		// Registered on every bind, so calling setRecommandGame again registers the same count
		// views again.
		DownloadCountCenter.getInstance(context).register(timeView);
		
		// Replaces any earlier listener on this slot, so a click always opens the game bound most
		// recently.
		item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinkedHashMap<String, String> information = new LinkedHashMap<String, String>();
				information.put("label", game.getSoftData().getBaseInfo().getName());
				DataReporter.getInstance().reportEventWithMap("XXDREID_DownloadManager_Click_Recommend", information);
				
				ClickReporter.openGameDetail(game, "Game_Detail");
			}
		});
	}
	
}
