/*
 * Settings row data with chainable setters, each returning this, as RootMethodListActivity chains
 * them. Its type, 4, makes RootMethodAdapter draw it with SettingHolder.
 */
package com.alnoVo.settingitem;

import android.view.View;

import com.alnoVo.selection.SelectableItem;

public class CommonSettingItem extends SelectableItem {
    public String title;
    public String subtitle;
    /**
     * Defaults to true, so the arrow shows unless setShowArrow(false) is called.
     */
    public boolean showArrow = true;
    public String buttonText;
    public View.OnClickListener clickListener;

    public CommonSettingItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public CommonSettingItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonSettingItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public CommonSettingItem setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public CommonSettingItem setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
