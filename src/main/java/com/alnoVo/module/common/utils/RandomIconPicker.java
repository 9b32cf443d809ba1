/*
 * Hands out placeholder icons, icon ids and colours, picked pseudo-randomly from fixed resource
 * lists that are filled on first use. Each pick seeds a new Random from the clock, then moves to
 * the next index (wrapping to 0) when the draw equals the last index returned. All three pickers
 * share that last index. iconForBanner gives fixed icons to some page banners and falls back to a
 * random icon otherwise.
 */
package com.alnoVo.module.common.utils;

import android.graphics.drawable.Drawable;

import com.alnoVo.proto.Protocol;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Random;

public class RandomIconPicker {

    private static ArrayList<Drawable> icons = null;

    private static ArrayList<Integer> iconIds = null;

    private static ArrayList<Integer> colors = null;

    // shared by all pickers so the same index is not returned twice in a row
    private static int lastIndex = 0;

    public static Drawable randomIcon(){
        ensureIcons();
        // Calls within the same millisecond get the same seed and the same raw draw; the bump
        // below then moves the repeat to the next index.
        Random ran = new Random(System.currentTimeMillis());
        int index = ran.nextInt(icons.size());
        // Because lastIndex is shared, a colour pick avoids whatever index the last icon pick
        // returned. Example with 6 icons: if the last pick was 5 and the draw is 5, index becomes
        // 6, which is out of range, so it wraps to 0.
        if(index == lastIndex) {
            index ++;
            if(index >= icons.size()) {
                index = 0;
            }
        }
        lastIndex = index;
        return icons.get(lastIndex);
    }

    /**
     * Returns the drawable resource id, so no drawable is loaded here.
     */
    public static int randomIconId() {
        ensureIconIds();
        Random ran = new Random(System.currentTimeMillis());
        int index = ran.nextInt(iconIds.size());
        if(index == lastIndex) {
            index++;
            if(index >= iconIds.size()) {
                index = 0;
            }
        }
        lastIndex = index;
        return iconIds.get(lastIndex);
    }

    /**
     * Picks from the seven colours that ensureColors loads.
     */
    public static int randomColor() {
        ensureColors();
        Random ran = new Random(System.currentTimeMillis());
        int index = ran.nextInt(colors.size());
        if(index == lastIndex){
            index++;
            if(index >= colors.size()){
                index = 0;
            }
        }
        lastIndex = index;
        return colors.get(lastIndex);
    }

    private static void ensureColors() {
        if(colors == null) {
            colors = new ArrayList<>();
        }
        // A list with fewer than 7 entries is cleared and rebuilt, so it always holds exactly the
        // seven colours afterwards.
        if(colors.size() < 7) {
            colors.clear();
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color1));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color2));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color3));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color4));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color5));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color6));
            colors.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color7));
        }
    }

    private static void ensureIcons(){
        if(icons == null){
            icons = new ArrayList<>();
        }
        if(icons.size() < 6){
            icons.clear();
            // The same Drawable instances are returned on every pick, so every caller shares them.
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_1));
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_2));
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_3));
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_4));
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_5));
            icons.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_6));
        }
    }

    private static void ensureIconIds(){
        if(iconIds == null){
            iconIds = new ArrayList<>();
        }
        if(iconIds.size() < 6) {
            iconIds.clear();
            iconIds.add(R.drawable.xx_default_icon_1);
            iconIds.add(R.drawable.xx_default_icon_2);
            iconIds.add(R.drawable.xx_default_icon_3);
            iconIds.add(R.drawable.xx_default_icon_4);
            iconIds.add(R.drawable.xx_default_icon_5);
            iconIds.add(R.drawable.xx_default_icon_6);
        }
    }

    /**
     * Only page-type banners with one of five page ids get a fixed entry icon; every other banner
     * gets randomIcon.
     */
    public static Drawable iconForBanner(Protocol.EntryItem entry) {
        if(entry.getBanner().getDataType() == Protocol.BannerDataType.XXGameMarketBannerDataType_Page) {
            switch (entry.getBanner().getPageParam().getPageId()){
                case 105:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_category);
                case 106:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_crack_game);
                case 8:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_online_game);
                case 107:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_gift);
                case 104:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_hot_rank);
                default:
                    break;
            }
        }
        return RandomIconPicker.randomIcon();
    }
}
