/*
 * Shows a list of AppProto.AppInfo entries; setData replaces the list, appendData adds to it, and
 * both call notifyDataChanged. getView reuses a recycled view only if it is a ScriptItemView
 * reporting VT_SCRIPT, applies the clickable flag, and binds the entry's script info.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.Widget.ScriptItemView;
import com.alnoVo.proto.AppProto;
import com.alnoVo.log.Logger;
import com.alnoVo.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of AppProto.AppInfo. Only entries with type 1 get a bound ScriptItemView.
 * Every other entry gets back the recycled view it came with, or an empty view.
 */
public class SquareAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Elements must be AppProto.AppInfo, since getScript and getView cast them.
     */
    private List items;
    /**
     * Passed to setTagCanClick on every script view; true unless the boolean constructor says
     * otherwise.
     */
    private boolean clickable = true;

    public SquareAdapter(Context context, List dataList) {
        super();
        this.items = dataList;
        this.context = context;
    }

    public SquareAdapter(Context context) {
        this(context,new ArrayList());
    }

    public SquareAdapter(Context context, boolean clickable) {
        this(context,new ArrayList());
        this.clickable = clickable;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getScript(position);
    }

    public AppProto.AppInfo getScript(int position) {
        // Out-of-range positions or a null list give null instead of throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return (AppProto.AppInfo) items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly without a range check; a null element returns convertView
        // unchanged, which may be null.
        AppProto.AppInfo script = (AppProto.AppInfo)items.get(position);
        if(script==null)
            return convertView;

        boolean scriptType = script.getType() == 1;
        Logger.d("SquareListAdapter",script.getType()+" "+script.getBaseInfo().getName());

        ScriptItemView scriptItemView = null;
        if(scriptType){
            // A recycled view is reused only if it is a script-type ScriptItemView; anything else
            // is replaced with a new one.
            if(convertView!=null && (convertView instanceof ScriptItemView) && ((ScriptItemView)convertView).getType()== ScriptItemView.ViewType.VT_SCRIPT){
                scriptItemView = (ScriptItemView)convertView;
            }else {
                scriptItemView = new ScriptItemView(context);
            }
            scriptItemView.setTagCanClick(clickable);
        }

        // Items of other types keep the recycled view, or get an empty one when there is none
        View view = convertView;
        if(scriptType) {
            bindScript(scriptItemView,script);
            view = scriptItemView;
        } else if (view == null) {
            view = new View(context);
        }
        return view;
    }

    private void bindScript(final ScriptItemView itemView,AppProto.AppInfo script){

        // The flag is always false here and the listener overrides nothing.
        itemView.setData(script.getScriptInfo(), false, new ScriptItemView.ScriptItemListener(){
        });
    }

    @Override
    public void setData(List list, Object... args) {
        if (items == null)
            items = new ArrayList();

        // The list given must not be null; passing the adapter's own list leaves it empty, because
        // clear runs before addAll.
        items.clear();
        items.addAll(list);
        notifyDataChanged();
    }

    @Override
    public void appendData(List list, Object... args) {
        // A null or empty list changes nothing and skips the notification.
        if (list == null || list.size() == 0) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(list);
        notifyDataChanged();
    }
}
