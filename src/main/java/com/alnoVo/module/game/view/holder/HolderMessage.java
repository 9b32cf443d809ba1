/*
 * Shows a card of broadcast messages in a ViewFlipper: bind builds one row per message, with a
 * coloured bold title and a black content line, and starts flipping when there is more than one.
 * Each row's click hands its banner to BannerClickHandler and reports the click under an event
 * chosen by the card's page type. Rows are rebuilt only when the card differs by equals from the
 * last bound one.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.log.Logger;
import com.alnoVo.model.HomeCard;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.Protocol;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class HolderMessage extends RecyclerView.ViewHolder {

    public static int layoutRes = R.layout.xx_holder_message;

    @BindView(R.id.xx_holder_message_title)
    ViewFlipper mTvTitle;
    @BindView(R.id.xx_holder_message_root)
    View mRootView;
    @BindView(R.id.xx_holder_message_root_container)
    LinearLayout mRootContainer;

    /**
     * Last bound card; compared in bind and read by row clicks for the page type.
     */
    private HomeCard data;
    private Context context;

    public HolderMessage(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bind(HomeCard data) {
        if (this.data == null || !this.data.equals(data)) {

            this.data = data;
            // Old rows are removed first, so a rebind never adds to the previous messages.
            mTvTitle.removeAllViews();

            // Top padding becomes 15 density-scaled pixels, e.g. 45 at density 3; left and right
            // become 0 and the bottom is kept.
            if (this.data.needTopPadding()) {
                mRootContainer.setPadding(0, (int) (ScreenUtils.getDensity() * 15), 0, mRootContainer.getPaddingBottom());
            }

            for (int i = 0; i < data.getMessages().size(); i++) {

                final Protocol.MessageItem item = (Protocol.MessageItem) this.data.getMessages().get(i);

                String title = item.getTitle();
                // Used when the message's color cannot be parsed.
                int titleColor = context.getResources().getColor(R.color.xx_default_tag_red);

                try {
                    // The int is written as hex without leading zeros and parsed as #RRGGBB or
                    // #AARRGGBB: 0xFFFF0000 gives "#ffff0000" and 0xFF0000 gives "#ff0000", but
                    // 0x00FF00 gives "#ff00", whose length parseColor rejects, so the error is
                    // logged and the default color kept.
                    String rgb = Integer.toHexString(item.getTitleColor());
                    titleColor = Color.parseColor("#" + rgb);
                } catch (Exception e) {
                    Logger.error("HolderMessage", e);
                }

                String content = item.getContent();

                int titleSize = context.getResources().getDimensionPixelOffset(R.dimen.px_28);
                int contentSize = context.getResources().getDimensionPixelSize(R.dimen.px_26);

                TextView tvTitle = new TextView(context);
                // Sizes already come from the dimension resources in pixels, so the pixel unit
                // stops them being scaled a second time.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                tvTitle.setTextColor(titleColor);
                tvTitle.getPaint().setFakeBoldText(true);
                tvTitle.setSingleLine();
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvTitle.setText(title);

                TextView tvContent = new TextView(context);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                tvContent.setTextColor(context.getResources().getColor(R.color.black));
                tvContent.setText(content);
                tvContent.setSingleLine();
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                tvContent.setPadding((int) (ScreenUtils.getDensity() * 5), 0, 0, 0);

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(tvTitle);
                layout.addView(tvContent);

                // item is final so this listener keeps its own message; the page type is read from
                // the card at click time.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BannerClickHandler.handleBannerClick(context, item.getBanner());

                        // Only page types 1 and 0 are reported, each under its own event name; the
                        // map holds the content and banner id, plus BannerName from stat entry 1
                        // and type from entry 0 when non-empty.
                        if (HolderMessage.this.data.getPageType() == 1 || HolderMessage.this.data.getPageType() == 0) {


                            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                            map.put("Broadcast_name", item.getContent());
                            map.put("Broadcast_id", "" + item.getBanner().getId());

                            String[] stat = BannerClickHandler.getBannerStat(item.getBanner());
                            if (!StringUtils.isEmpty(stat[1])) {
                                map.put("BannerName", stat[1]);
                            }
                            if (!StringUtils.isEmpty(stat[0])) {
                                map.put("type", stat[0]);
                            }
                            if (HolderMessage.this.data.getPageType() == 1) {
                                DataReporter.getInstance().reportEventWithMap("XXDREID_Game_Click_Broadcast", map);

                            } else if (HolderMessage.this.data.getPageType() == 0) {
                                DataReporter.getInstance().reportEventWithMap("XXDREID_MyGame_Click_Broadcast", map);

                            }
                        }
                    }
                });

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                mTvTitle.addView(layout, params);
            }

            // A single message stays still; two or more flip automatically.
            if (this.data.getMessages().size() > 1) {
                mTvTitle.setAutoStart(true);
                mTvTitle.startFlipping();
            }

        }
    }
}
