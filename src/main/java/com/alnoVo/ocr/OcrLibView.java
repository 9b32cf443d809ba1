package com.alnoVo.ocr;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoVo.ocrlib.OcrLibEntry;

import java.util.ArrayList;

/**
 * The list of known OCR language libraries, each with whether its file is in place.
 */
public class OcrLibView extends FrameLayout {

    private final LinearLayout mList;

    public OcrLibView(Context context) {
        super(context);
        ScrollView scrollView = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        load();
    }

    /**
     * Reads the libraries and shows them.
     */
    public void load() {
        ArrayList libs = OcrLibEntry.loadAll();
        mList.removeAllViews();
        if (libs.isEmpty()) {
            mList.addView(row("暂无字体识别插件"));
            return;
        }
        for (int i = 0; i < libs.size(); i++) {
            String state = OcrLibEntry.isReady(libs, i) ? "已下载" : "未下载";
            mList.addView(row(((OcrLibEntry) libs.get(i)).getName() + "  " + state));
        }
    }

    public void refresh() {
        load();
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
