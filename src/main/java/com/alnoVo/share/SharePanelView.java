/*
 * Inflates the share layout and lays out the given targets in a grid, with one cell per
 * ShareTarget showing its label and icon. Tapping a cell calls that target's share with the
 * content, then simulates a tap on the cancel button. That tap runs whatever listener the owner
 * set, which closes the panel. The grid height is fixed at construction from the row count times a
 * measured height.
 */
package com.alnoVo.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.log.Logger;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.List;

/**
 * 分享面板view
 */
public class SharePanelView extends RelativeLayout {
    Context context;
    View cancelButton;
    GridView gridPlatforms;
    private List platforms;
    /**
     * Share content handed to every target's share call.
     */
    private ShareContent listener;
    PlatformAdapter adapter;

    /**
     * Elements of platforms must be ShareTarget, because clicks and item rendering cast them.
     * The layout is inflated into this view before setupViews looks up its children.
     */
    public SharePanelView(Context context, List platforms, ShareContent listener) {
        super(context);
        this.context = context;
        this.platforms = platforms;
        this.listener = listener;
        inflate(this.context, R.layout.view_share_main, this);
        setupViews();
    }


    private void setupViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        gridPlatforms = (GridView) findViewById(R.id.gv_platforms);

        int numcolumn = 0;
        // Portrait always uses 3 columns; landscape uses one column per target, capped at 6, so 7
        // targets give 6 columns. In landscape the list must not be empty, because numcolumn is
        // used as a divisor below.
        if (ScreenUtils.isPortrait(context)) {
            numcolumn = 3;
            gridPlatforms.setNumColumns(3);
        } else {
            numcolumn = platforms.size() > 6 ? 6 : platforms.size();
            gridPlatforms.setNumColumns(numcolumn);
        }
        //对gridview的操作主要有两个
        //1.setAdapter,2.按钮添加监听事件

        // 设置GridView的adapter
        adapter = new PlatformAdapter(context, platforms);
        gridPlatforms.setAdapter(adapter);
        gridPlatforms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                ((ShareTarget) platforms.get(position)).share(context,listener);
                Logger.log("ShareTrace", "onItemClick " + ((ShareTarget) platforms.get(position)).getLabel());
                // Closes the panel through whatever listener setCancelClickListener installed on
                // the button.
                cancelButton.performClick();
            }
        });
        // Rows are the ceiling of targets over columns, for example 7 targets in 3 columns give 2
        // plus 1, so 3 rows. That count times the measured height becomes the grid's fixed height.
        gridPlatforms.measure(0,0);
        int lines = platforms.size() / numcolumn + (platforms.size() % numcolumn == 0 ? 0 : 1);
        gridPlatforms.getLayoutParams().height = lines * gridPlatforms.getMeasuredHeight();
    }

    /**
     * Valid only after construction, because cancelButton is assigned in setupViews.
     */
    public void setCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Each getView call inflates a fresh cell and does not reuse convertView. The item id is
     * simply the position.
     */
    private class PlatformAdapter extends android.widget.BaseAdapter {
        private List platforms;
        private Context context;

        public PlatformAdapter(Context context, List platforms) {
            this.context = context;
            this.platforms = platforms;
        }

        @Override
        public int getCount() {
            return platforms.size();
        }

        @Override
        public Object getItem(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.item_gridview_share_flatform, null);
            ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(((ShareTarget) platforms.get(position)).getLabel());
            ivLogo.setImageResource(((ShareTarget) platforms.get(position)).getIconRes());
            return view;
        }
    }

}
