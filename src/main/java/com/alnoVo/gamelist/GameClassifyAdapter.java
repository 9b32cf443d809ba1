package com.alnoVo.gamelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Body of the classify list: everything it shows lives in the list's header views, so the body
 * itself has no rows.
 */
public class GameClassifyAdapter extends BaseAdapter {

    private final Context mContext;

    public GameClassifyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(mContext);
    }
}
