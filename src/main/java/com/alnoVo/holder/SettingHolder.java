/*
 * Binds a CommonSettingItem into a setting row. The click listener, title, optional description,
 * optional hint text and optional arrow all come from the item's fields, and they are applied
 * again on each bind.
 */
package com.alnoVo.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.card.BaseCardHolder;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.settingitem.CommonSettingItem;

public class SettingHolder extends BaseCardHolder {

    private TextView nameText;
    private TextView descriptionText;
    private TextView hintText;
    private View arrowIcon;
    private View root;

    public SettingHolder(View itemView) {
        super(itemView);
        root=itemView.findViewById(R.id.root);
        nameText = (TextView) itemView.findViewById(R.id.text_setting_name);
        descriptionText = (TextView) itemView.findViewById(R.id.text_setting_description);
        arrowIcon = itemView.findViewById(R.id.icon_right_arrow);
        hintText = (TextView) itemView.findViewById(R.id.text_hint);
    }

    @Override
    public void bind(SelectableItem item) {
        // The cast assumes every item bound here is a CommonSettingItem. Any other SelectableItem
        // throws a ClassCastException.
        CommonSettingItem settingItem = (CommonSettingItem) item;
        bindSetting(settingItem);
    }

    public void bindSetting(CommonSettingItem item) {
        super.bind(item);
        // The listener is replaced on every bind, so a reused row never keeps the previous item's
        // handler. A null listener leaves the row with no handler.
        root.setOnClickListener(item.clickListener);
        nameText.setText(item.title);
        // TextUtils.isEmpty treats null and an empty string the same, so either one hides the
        // view. Each branch sets the visibility explicitly because the view may still hold a state
        // from an earlier bind.
        if (TextUtils.isEmpty(item.subtitle)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(item.subtitle);
        }

        if (TextUtils.isEmpty(item.buttonText)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(item.buttonText);
        }

        arrowIcon.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);


    }
}
