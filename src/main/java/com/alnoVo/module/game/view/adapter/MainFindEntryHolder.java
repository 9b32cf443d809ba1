/*
 * Binds one list entry to an icon, a name and a bubble badge, and handles taps on it. The bubble
 * shows until the first tap on an entry that has one; a per-entry boolean preference then records
 * it as seen. A tap opens either a dedicated handler or the entry's banner target. It then reports
 * a click event with the entry's name, id, banner details and list position.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class MainFindEntryHolder extends ListItemHolder {
    @BindView(R.id.xx_item_main_find_fragment_entry_icon)
    UrlImageView mEntryIcon;
    @BindView(R.id.xx_item_main_find_fragment_entry_name)
    TextView mEntryName;
    @BindView(R.id.xx_item_main_find_fragment_entry_bubble)
    ImageView mEntryBubble;

    public MainFindEntryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Expects data[0] to be the Protocol.EntryItem and data[2] its position as a boxed int; both
     * casts throw if the caller passes other types.
     */
    @Override public void bindData(Object... data) {
        final Protocol.EntryItem entry = (Protocol.EntryItem) data[0];
        final int index = (int) data[2];

        mEntryIcon.loadImage(entry.getIconUrl(), RandomIconPicker.randomIcon());
        mEntryName.setText(entry.getName());
        // The preference key is the entry id as text, so id 42 reads key "42"; the badge is
        // visible only while that key is still false.
        if (entry.hasBubble() && !PrefsUtil.getBoolean(String.valueOf(entry.getId()), false)) {
            mEntryBubble.setVisibility(View.VISIBLE);
        } else {
            mEntryBubble.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (entry.hasBubble()) {
                    // Storing true under the same key keeps the badge hidden on later binds, not
                    // only on this view.
                    PrefsUtil.putBoolean(String.valueOf(entry.getId()), true);
                    mEntryBubble.setVisibility(View.GONE);
                }
                // this entry id has its own click handling
                if(entry.getId() == 123456L){
                    ClickReporter.onEntryClick(itemView.getContext());
                }else {
                    BannerClickHandler.handleBannerClick(itemView.getContext(), entry.getBanner());
                }
                // Report event
                LinkedHashMap<String, String> param = new LinkedHashMap<>();
                param.put("entry_name", entry.getName());
                param.put("Entry_id", entry.getId() + "");

                // getBannerStat yields an array where index 1 goes under BannerName and index 0
                // under type; each is added only when it is not empty.
                String[] results = BannerClickHandler.getBannerStat(entry.getBanner());
                if (!StringUtils.isEmpty(results[1])) {
                    param.put("BannerName", results[1]);
                }
                if (!StringUtils.isEmpty(results[0])) {
                    param.put("type", results[0]);
                }

                param.put("Index", index + "");

                DataReporter.getInstance().reportEventWithMap("XXDREID_Find_Click_Server_Entrance", param);

            }
        });
    }
}
