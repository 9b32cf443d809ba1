package com.alnoVo.scriptadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.script.ProcessInfo;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the float window's senior script list: name, version and a run button. The button's
 * tag is the row's ProcessInfo, handed to the click listener.
 */
public class SeniorScriptAdapter extends BaseListAdapter {

    private final Context mContext;
    private final View.OnClickListener mRunClickListener;
    private final List mItems = new ArrayList();

    public SeniorScriptAdapter(Context context, View.OnClickListener runClickListener) {
        mContext = context;
        mRunClickListener = runClickListener;
    }

    @Override
    public void setData(List items, Object... params) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataChanged();
    }

    @Override
    public void appendData(List items, Object... params) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mItems.addAll(items);
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_my_script, null);
            view.findViewById(R.id.check_box).setVisibility(View.GONE);
            view.findViewById(R.id.btn_install).setVisibility(View.GONE);
            view.findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
            view.findViewById(R.id.tv_developer).setVisibility(View.GONE);
        }
        ProcessInfo script = (ProcessInfo) mItems.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.tv_script_name);
        TextView versionView = (TextView) view.findViewById(R.id.tv_version);
        if (script.getInfo() != null) {
            nameView.setText(script.getInfo().getName());
            versionView.setText(script.getInfo().getVersion());
        } else {
            nameView.setText(script.getName());
            versionView.setText("");
        }
        View runButton = view.findViewById(R.id.btn_run);
        runButton.setTag(script);
        runButton.setOnClickListener(mRunClickListener);
        return view;
    }
}
