/*
 * Binds a list of mixed entries, gift bundles or script bundles, into rows that show a game cover,
 * the game name and up to two entry names, each with its own badge. getView inflates a row once
 * and keeps its views in a GiftViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. Each bind first resets the cover, badges and name slots, then branches on the entry's
 * runtime type. Covers load asynchronously through the shared ImageLoader, whose callback puts a
 * non-null drawable into the view it is handed.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.proto.GiftMessages;
import com.alnoVo.protocol.ScriptMessages;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterAdapter extends BaseAdapter {

	/**
	 * The constructor always replaces this empty list with its argument.
	 */
	private List items = new ArrayList();
	private Context context;
	/**
	 * Set from the ImageLoader singleton, so every adapter instance shares one loader.
	 */
	private ImageLoader imageLoader;

    /**
     * items must not be null, because getCount reads its size directly.
     */
    public GiftCenterAdapter(Context context,List items) {
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
	public int getCount() {
		// Each entry fills exactly one row, so the row count equals the list size.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change when the list is reordered.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        // A null convertView means no recycled row is available. A new row and holder are then
        // built, and the holder is kept as the row's tag.
        if (convertView == null) {
            holder = new GiftViewHolder();
			// The row is inflated without a parent view.
			convertView = View.inflate(context, R.layout.item_gamegiftcenter_recommend_gift, null);
			
			holder.cover = (ImageView)convertView.findViewById(R.id.iv_game);
			holder.badge1 = (ImageView)convertView.findViewById(R.id.iv_new1);
			holder.badge2 = (ImageView)convertView.findViewById(R.id.iv_new2);
			holder.gameName = (TextView)convertView.findViewById(R.id.tv_game_name);
			holder.giftName1 = (TextView)convertView.findViewById(R.id.tv_gif_name1);
			holder.giftName2 = (TextView)convertView.findViewById(R.id.tv_gif_name2);
            convertView.setTag(holder);
        } else {
			holder = (GiftViewHolder)convertView.getTag();
		}
		
		// For a null entry the row is returned unchanged, so a recycled row keeps whatever the
		// previous bind left in it.
		if (items.get(position) != null) {
			// Cover, badges and names are reset first because rows are recycled. This way a row
			// with fewer than two entries shows no leftover names or badges.
			holder.cover.setImageResource(R.drawable.icon_logo_default);
			holder.badge1.setVisibility(View.GONE);
			holder.badge2.setVisibility(View.GONE);
			holder.giftName1.setVisibility(View.GONE);
			holder.giftName2.setVisibility(View.GONE);
			// An entry of any other non-null type keeps the reset state: the default logo with
			// both name slots hidden.
			if (items.get(position) instanceof GiftMessages.GiftBundle) {
				GiftMessages.GiftBundle gift = (GiftMessages.GiftBundle)items.get(position);
                // For gifts, the icon URL is read through getSoftData twice, then getIcon.
                imageLoader.loadImage(gift.getSoftData().getSoftData().getIcon().getUrl(), holder.cover, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                        // Only a loaded drawable replaces the default logo set above, so a failed
                        // load keeps the logo.
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });
				// The game name comes from the same nested soft data as the icon.
				holder.gameName.setText(gift.getSoftData().getSoftData().getBaseInfo().getName());
				if (gift.getGiftCount() > 0) {
					// The badge shows only when newFlag is 1.
					holder.badge1.setVisibility(gift.getGift(0).getNewFlag() == 1 ? View.VISIBLE:View.GONE);
					holder.giftName1.setVisibility(View.VISIBLE);
					holder.giftName1.setText(gift.getGift(0).getName());
				} 
				
				// Each slot is filled only if that many gifts exist, so 0 gifts leave both slots
				// hidden.
				if (gift.getGiftCount() > 1) {
					holder.badge2.setVisibility(gift.getGift(1).getNewFlag() == 1 ? View.VISIBLE:View.GONE);
					holder.giftName2.setVisibility(View.VISIBLE);
					holder.giftName2.setText(gift.getGift(1).getName());
				}
            } else if (items.get(position) instanceof ScriptMessages.ScriptBundle) {
                ScriptMessages.ScriptBundle script = (ScriptMessages.ScriptBundle)items.get(position);
                // For scripts, the icon and name are read through getGameData instead.
                imageLoader.loadImage(script.getGameData().getSoftData().getIcon().getUrl(), holder.cover, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });

				holder.gameName.setText(script.getGameData().getSoftData().getBaseInfo().getName());
				// Scripts fill the slots in the reverse order of gifts: script 0 goes into the
				// second slot and script 1 into the first.
				if (script.getScriptCount() > 0) {
					holder.badge2.setVisibility(script.getScript(0).getNewFlag() == 1 ? View.VISIBLE:View.GONE);
					holder.giftName2.setVisibility(View.VISIBLE);
					holder.giftName2.setText(script.getScript(0).getName());
				} 

				if (script.getScriptCount() > 1) {
					holder.badge1.setVisibility(script.getScript(1).getNewFlag() == 1 ? View.VISIBLE:View.GONE);
					holder.giftName1.setVisibility(View.VISIBLE);
					holder.giftName1.setText(script.getScript(1).getName());
				}
            }
        }

        return convertView;
    }

    /**
     * badge1 and giftName1 form the first slot, and badge2 and giftName2 form the second.
     */
    private class GiftViewHolder {
		public ImageView cover;
		public ImageView badge1;
		public ImageView badge2;
		public TextView giftName1;
		public TextView giftName2;
		public TextView gameName;
	}

}
