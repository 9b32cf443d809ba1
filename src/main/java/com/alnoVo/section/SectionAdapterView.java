/*
 * A LinearLayout that inflates a titled section holding a list, a grid and an optional "change
 * data" control, all hidden at first. Callers choose which content to show by giving it an adapter
 * through one of the adapter setters, which also make that view visible. The title text, icon and
 * grid column count are set separately, and extra views can be appended to the inner main layout.
 * One item-click listener is shared by the list and the grid.
 */
package com.alnoVo.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Widget.ExpandableGridView;
import com.yxxinglin.xzid499447.R;

public class SectionAdapterView extends LinearLayout {
    private Context context;

    private LinearLayout mainLayout;
    private View sectionView;

    private ImageView titleIcon;
    private TextView titleLeftView;
    private TextView titleRightView;
    private View changeDataView;
    private TextView changeDataText;
    private View loadingView;

    private ListView listView;
    private ExpandableGridView gridView;

    public SectionAdapterView(Context context) {
        super(context);

        this.context = context;
        // The layout is inflated into this view itself, so initViews can then find the children
        // with findViewById; it must run after inflation.
        LayoutInflater.from(this.context).inflate(R.layout.widget_section_adapterview, this);
        initViews();
    }

    public ListView getListView() {
        return listView;
    }

    public ExpandableGridView getGridView() {
        return gridView;
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.view_main);
        sectionView = findViewById(R.id.view_section);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleLeftView = (TextView) findViewById(R.id.tv_left_title);
        titleRightView = (TextView) findViewById(R.id.tv_right_title);
        changeDataView = findViewById(R.id.view_change_data);
        changeDataText = (TextView) findViewById(R.id.tv_change_data);
        loadingView = findViewById(R.id.view_loading);
        listView = (ListView) findViewById(R.id.lv_section_adapter);
        gridView = (ExpandableGridView) findViewById(R.id.gv_section_adapter);

        // Both content views and the optional controls start hidden. Only the adapter setters and
        // setClickChangeDataListener make them visible again.
        changeDataView.setVisibility(GONE);
        titleRightView.setVisibility(GONE);
        listView.setVisibility(GONE);
        gridView.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is also applied to the inner main layout, so hiding this view hides its
        // content as well.
        super.setVisibility(visibility);
        mainLayout.setVisibility(visibility);
    }

    public void setSectionTitleVisibility(int visibility) {
        sectionView.setVisibility(visibility);
    }

    public void setGridViewNumColumn(int numColumn) {
        gridView.setNumColumns(numColumn);
    }

    public void setTitleText(String text) {
        titleLeftView.setText(text);
    }

    public void setTitleText(int textResID) {
        titleLeftView.setText(textResID);
    }

    public void setTitleIcon(int drawableResID) {
        titleIcon.setImageResource(drawableResID);
    }

    public void setClickChangeDataListener(final OnClickListener listener) {
        changeDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the caller's listener runs, the control switches to its loading state:
                // the loading view is shown and the label is hidden. This class never shows the
                // label again, so it stays hidden after the first click.
                loadingView.setVisibility(View.VISIBLE);
                changeDataText.setVisibility(GONE);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        // Registering a listener is also what makes the change-data control appear.
        changeDataView.setVisibility(View.VISIBLE);
    }

    public void setListViewAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    public void setListViewAdapterWithHeight(BaseAdapter adapter, int height) {
        listView.setAdapter(adapter);
        // This changes the height in the list's existing layout params. It relies on the list
        // already having layout params from the inflated layout.
        listView.getLayoutParams().height = height;
        listView.setVisibility(View.VISIBLE);
    }

    public void setGridViewAdapter(BaseAdapter adapter) {
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
    }

    public void setGridViewAdapterWithHeight(BaseAdapter adapter, int height) {
        gridView.setAdapter(adapter);
        gridView.getLayoutParams().height = height;
        gridView.setVisibility(View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
        // The same listener goes to both the list and the grid, so it fires for whichever one is
        // shown.
        gridView.setOnItemClickListener(itemClickListener);
    }

    public void setView(View view) {
        // Added views are placed after the inflated children inside the main layout.
        mainLayout.addView(view);
    }
}
