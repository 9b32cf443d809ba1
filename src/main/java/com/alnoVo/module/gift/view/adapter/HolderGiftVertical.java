/*
 * Binds one gift row. bindData takes the item, a last-row flag and the position, fills icon, name,
 * remaining count and description, and hands the gift plus its source tag and position to the gift
 * button. The adapter injects the click listener and source through the chained setters before
 * binding. A row click reports the position, the gift and, when the item was a bundle, that
 * bundle.
 */
package com.alnoVo.module.gift.view.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.GameGiftButton;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.util.TextFormatter;
import com.yxxinglin.xzid499447.R;

/**
 * RecyclerView列表页面 提供一些 bind 操作
 */
public class HolderGiftVertical extends ListItemHolder {


  /**
   * Set through setParams; when null, row clicks do nothing.
   */
  private OnGiftClickListener clickListener;
  //礼包活动 不同的数据不同的参数
  private String fromWhere;

  @BindView(R.id.xx_holder_gift_vertical_icon)
  UrlImageView mGiftIcon;
  @BindView(R.id.xx_holder_gift_vertical_name)
  TextView mGiftName;
  @BindView(R.id.xx_holder_gift_vertical_remain)
  TextView mGiftRemain;
  @BindView(R.id.xx_holder_gift_vertical_desc)
  TextView mGiftDesc;
  @BindView(R.id.xx_holder_gift_vertical_gift_btn)
  GameGiftButton mGiftBtn;


  public HolderGiftVertical(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }


  /**
   * 设置 礼包来源
   *
   * @param from 来源
   */
  public HolderGiftVertical setFromWhere(String from) {
    fromWhere = from;
    return this;
  }

  @Override
  public void bindData(Object... datas) {
    GiftInfo.GameGiftInfo gameGiftInfo = null;
    GiftMessages.GiftBundle giftBundle = null;
    // datas[2] must be a boxed Integer or the cast fails; the last-row flag in datas[1] is not
    // read here.
    final int position = (int) datas[2];
    //bind data
    if (datas[0] instanceof GiftMessages.GiftBundle) {
      giftBundle = (GiftMessages.GiftBundle) datas[0];
      gameGiftInfo = giftBundle.getGift(0);
      mGiftBtn.setGiftData(giftBundle.getGift(0), giftBundle.getSoftData());
    } else if (datas[0] instanceof GiftInfo.GameGiftInfo) {
      gameGiftInfo = (GiftInfo.GameGiftInfo) datas[0];
      mGiftBtn.setGiftData(gameGiftInfo, null);
    }

    //给按钮附加上位置与来源信息 用于点击事件区分
    mGiftBtn.setFromWhere(fromWhere);
    mGiftBtn.setPosition(position);

    // If the item is of neither type, the views keep whatever an earlier binding of this reused
    // holder put there.
    if (gameGiftInfo != null) {
      //为控件设置数据
      mGiftIcon.loadImage(gameGiftInfo.getIcon().getUrl(), RandomIconPicker.randomIcon());
      mGiftName.setText(gameGiftInfo.getName());
      // The prefix is set first and the count appended after it, so only the appended count
      // carries the colour span.
      mGiftRemain.setText(R.string.xx_gift_remain_prefix);
      SpannableString gameScoreString = new SpannableString(
          TextFormatter.formatRemain(gameGiftInfo.getRemainCount(), gameGiftInfo.getTotalCount()));
      // The span runs from 0 to the full length of the formatted count, so every character of that
      // text is coloured.
      gameScoreString.setSpan(new ForegroundColorSpan(
              itemView.getContext().getResources().getColor(R.color.xx_holder_vertical_game_score_color)),
          0, gameScoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mGiftRemain.append(gameScoreString);
      mGiftDesc.setText(gameGiftInfo.getDesc());
    }

    // Final copies let the anonymous listener capture them. The listener is replaced on each bind,
    // so a reused row always reports its current item.
    final GiftInfo.GameGiftInfo finalGift = gameGiftInfo;
    final GiftMessages.GiftBundle finalBundle = giftBundle;
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onGiftClick(position, finalGift, finalBundle);
        }
      }
    });


  }

  public HolderGiftVertical setParams(OnGiftClickListener listener) {
    clickListener = listener;
    return this;
  }

  public interface OnGiftClickListener {

    void onGiftClick(int position, GiftInfo.GameGiftInfo info, GiftMessages.GiftBundle bundle);
  }
}
