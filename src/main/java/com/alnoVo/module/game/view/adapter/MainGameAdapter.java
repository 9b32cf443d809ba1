/*
 * Shows a mixed list of home-page items in a RecyclerView. getItemViewType maps each item's
 * runtime class to a numeric view type, onCreateViewHolder creates a matching holder for that
 * type, and onBindViewHolder casts the item back to the model that holder expects. The three
 * mappings must stay in step, so a new model type needs a branch in each. Items of an unknown
 * class get type 0 and an empty FrameLayout holder that is never bound. addItems and replaceItems
 * change the single backing list and announce the exact ranges to the RecyclerView.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnoVo.model.BannerData;
import com.alnoVo.model.BannerGroupItem;
import com.alnoVo.model.BannerItem;
import com.alnoVo.model.GameGridItem;
import com.alnoVo.model.ModuleGameItem;
import com.alnoVo.model.HomeCard;
import com.alnoVo.model.MessageItem;
import com.alnoVo.listitem.GameCardInfo;
import com.alnoVo.listitem.GameItemInfo;
import com.alnoVo.listitem.ListPage;
import com.alnoVo.listitem.ScriptListItem;
import com.alnoVo.log.Logger;
import com.alnoVo.module.game.view.holder.BannerHolder;
import com.alnoVo.module.game.view.holder.HolderBanner;
import com.alnoVo.module.game.view.holder.HolderEntry;
import com.alnoVo.module.game.view.holder.HolderGameFourPalace;
import com.alnoVo.module.game.view.holder.HolderMessage;
import com.alnoVo.module.game.view.holder.HolderTitle;
import com.alnoVo.module.game.view.holder.SimpleViewHolder;
import com.alnoVo.module.game.view.holder.VerticalGameHolder;
import com.alnoVo.module.script.view.holder.HolderGameScriptHorizon;
import com.alnoVo.module.script.view.holder.HolderScriptHorizon;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import com.alnoVo.module.script.view.holder.HolderScriptVerticalWithIcon;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainGameAdapter extends RecyclerView.Adapter {

    /**
     * Raw list holding items of the model classes tested in getItemViewType; RecyclerView
     * positions equal indexes in this list.
     */
    private ArrayList items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView callback;

    /**
     * Points to the most recently created BannerHolder; it is replaced each time a view of type
     * 1006 is created.
     */
    private BannerHolder mainHolder;

    public MainGameAdapter(Context ctx, RecyclerView callback) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Logger.debug("MainGameAdapter", "ViewType:" + viewType);
        // Starts with an empty placeholder holder, so a type with no case, such as 0, still
        // returns a non-null holder.
        RecyclerView.ViewHolder holder = new SimpleViewHolder(new FrameLayout(context));
        switch (viewType) {
            case 1001:
                holder = new HolderTitle(inflater.inflate(R.layout.xx_holder_title, parent, false));
                break;
            case 1002:
                holder = new VerticalGameHolder(inflater.inflate(VerticalGameHolder.layoutId, parent, false));
                break;
            case 1003:
                holder = new HolderBanner(inflater.inflate(R.layout.xx_holder_game_banner, parent, false));
                break;
            case 1004:
                holder = new HolderGameFourPalace(inflater.inflate(R.layout.xx_holder_game_four_palace, parent, false));
                break;
            case 1005:
                holder = new HolderEntry(inflater.inflate(HolderEntry.layoutRes, parent, false));
                break;
            case 1006:
                holder = new BannerHolder(inflater.inflate(BannerHolder.layoutId, parent, false));
                mainHolder = (BannerHolder) holder;
                break;
            case 1007:
                holder = new HolderMessage(inflater.inflate(com.alnoVo.module.game.view.holder.HolderMessage.layoutRes, parent, false));
                break;
            case 1008:
                holder = new HolderScriptVertical(inflater.inflate(HolderScriptVertical.layoutRes, parent, false));
                break;
            case 1009:
                holder = new HolderScriptVerticalWithIcon(inflater.inflate(HolderScriptVerticalWithIcon.layoutRes, parent, false));
                break;
            case 1010:
                holder = new HolderScriptHorizon(inflater.inflate(HolderScriptHorizon.layoutRes, parent, false));
                break;
            case 1011:
                holder = new HolderGameScriptHorizon(inflater.inflate(HolderGameScriptHorizon.layoutRes, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branches test holder classes; a holder that matches none, such as the placeholder,
        // is left unbound. Each cast assumes getItemViewType chose this holder for the item at
        // position, so a mismatch throws ClassCastException.
        if (holder instanceof HolderTitle) {
            ((HolderTitle) holder).bind((MessageItem) items.get(position));
        } else if (holder instanceof HolderEntry) {
            ((HolderEntry) holder).bindEntries((BannerGroupItem) items.get(position));
        } else if (holder instanceof VerticalGameHolder) {
            ((VerticalGameHolder) holder).bindModule((ModuleGameItem) items.get(position));
        } else if (holder instanceof HolderBanner) {
            ((HolderBanner) holder).bind((BannerData) items.get(position));
        } else if (holder instanceof HolderGameFourPalace) {
            ((HolderGameFourPalace) holder).updatePalace((GameGridItem) items.get(position));
        } else if (holder instanceof HolderMessage) {
            ((HolderMessage) holder).bind((HomeCard) items.get(position));
        } else if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bindData((BannerItem) items.get(position));
        } else if (holder instanceof HolderScriptVertical) {
            ((HolderScriptVertical) holder).bindData((GameItemInfo) items.get(position));
        } else if (holder instanceof HolderScriptHorizon) {
            ((HolderScriptHorizon) holder).bindData((ScriptListItem) items.get(position));
        } else if (holder instanceof HolderScriptVerticalWithIcon) {
            ((HolderScriptVerticalWithIcon) holder).bindData((GameCardInfo) items.get(position));
        } else if (holder instanceof HolderGameScriptHorizon) {
            ((HolderGameScriptHorizon) holder).bindData((ListPage) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first instanceof that matches decides the type, so an item that is an instance of
        // several tested classes takes the earliest one.
        int type = 0;
        if (items.get(position) instanceof MessageItem) {
            type = 1001;
        } else if (items.get(position) instanceof BannerGroupItem) {
            type = 1005;
        } else if (items.get(position) instanceof ModuleGameItem) {
            type = 1002;
        } else if (items.get(position) instanceof BannerData) {
            type = 1003;
        } else if (items.get(position) instanceof GameGridItem) {
            type = 1004;
        } else if (items.get(position) instanceof HomeCard) {
            type = 1007;
        } else if (items.get(position) instanceof BannerItem) {
            type = 1006;
        } else if (items.get(position) instanceof GameItemInfo) {
            type = 1008;
        } else if (items.get(position) instanceof GameCardInfo) {
            type = 1009;
        } else if (items.get(position) instanceof ScriptListItem) {
            type = 1010;
        } else if (items.get(position) instanceof ListPage) {
            type = 1011;
        } else {
            // Unsupported data keeps type 0, which onCreateViewHolder turns into an empty row.
            Logger.debug("MainGameAdapter", "getItemViewType not support data:" + items.get(position).getClass().getName());
        }
        return type;

    }

    /**
     * Appends after the current end; with 4 existing and 2 new items, it notifies an insert of 2
     * at position 4.
     */
    public void addItems(ArrayList list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Removal is announced only when the list had items, and all new items are then announced from
     * position 0; 5 old and 3 new items give remove(0, 5) then insert(0, 3).
     */
    public void replaceItems(ArrayList list) {
        if(items.size() != 0) {
            int start = items.size();
            items.clear();
            notifyItemRangeRemoved(0, start);
        }
        items.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Returns the backing list itself, so changes made through it reach the RecyclerView only when
     * the caller notifies.
     */
    public ArrayList getItems() {
        return items;
    }

}
