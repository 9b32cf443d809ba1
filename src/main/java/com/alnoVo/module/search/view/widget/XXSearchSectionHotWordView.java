/*
 * Shows one titled block of hot words as a grid of outlined labels with round corners. The
 * constructor fixes how many words may show and how many columns the grid has. bindSection then
 * sets the title, its color, the word list and the tap listener. Each label is a TextView built in
 * code with a RoundBorderDrawable border in the theme color. Tapping a label passes its text to
 * the listener.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.viewevent.OnViewClickListener;
import com.alnoVo.module.common.utils.ThemeUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.recycler.SpacingDecoration;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class XXSearchSectionHotWordView extends LinearLayout {

    @BindView(R.id.xx_widget_search_section_hot_word_root)
    View mRootView;
    @BindView(R.id.xx_widget_search_section_hot_word_title)
    TextView mTitle;
    @BindView(R.id.xx_widget_search_section_hot_word_recycler_view)
    GameRecyclerView mRecyclerView;

    private HotWordAdapter adapter;
    /**
     * Caps the number of shown words through getItemCount. The constructor replaces both defaults
     * of 3.
     */
    private int maxCount = 3;
    private int spanCount = 3;

    public XXSearchSectionHotWordView(Context context, int maxCount, int spanCount) {
        super(context);
        // Both values are stored before initView, because the grid is built there with spanCount.
        this.maxCount = maxCount;
        this.spanCount = spanCount;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_section_hot_word, this);
        ButterKnife.bind(this);
        mRecyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils.dip2px(getContext(), 10f), true));
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        adapter = new HotWordAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.xx_widget_search_section_hot_word_root)
    public void onClickRootView(){
        KeyboardUtil.hideKeyboardFrom(getContext(),this);
    }

    public void bindSection(Protocol.HotSearchKeySection hotSection, OnViewClickListener listener) {
        // A title color of 0 falls back to the resource color. Any other value has its top byte
        // flipped: 0x00FF0000 becomes 0xFFFF0000, fully opaque, while 0xFF00FF00 becomes
        // 0x0000FF00, fully transparent.
        if (hotSection.getTitleColor() == 0) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.search_hotkey_red));
        } else {
            // Flip the alpha bits of the server-provided color
            mTitle.setTextColor(hotSection.getTitleColor() ^ 0xff000000);
        }
        mTitle.setText(hotSection.getTitle());
        // The listener is set after the refresh. A holder receives it only when onCreateViewHolder
        // creates that holder, so holders made earlier keep the listener they had.
        adapter.setItems(hotSection.getKeysList());
        adapter.notifyDataSetChanged();
        adapter.setListener(listener);
    }

    public class HotWordAdapter extends RecyclerView.Adapter<HotWordViewHolder> {

        private List<String> items = new ArrayList<>();
        private OnViewClickListener listener;

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not show.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public void setListener(OnViewClickListener listener){
            this.listener = listener;
        }

        @Override
        public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each label is full cell width and 35dp high, with centered 13sp single-line text, an
            // ellipsis at the end and 8dp side padding.
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 35f)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(ScreenUtils.dip2px(getContext(), 8f), 0, ScreenUtils.dip2px(getContext(), 8f), 0);
            return new HotWordViewHolder(textView).setListener(listener);
        }

        @Override
        public void onBindViewHolder(HotWordViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // Shows at most maxCount words. For example, 10 keys with maxCount 6 give 6 labels,
            // which is two rows of 3.
            return Math.min(items.size(), maxCount);
        }
    }

    public class HotWordViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private OnViewClickListener listener;

        public HotWordViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void bind(final String text) {
            // The theme color is read on every bind and used for both border and text, and each
            // bind makes a new drawable.
            int color = ThemeUtil.getThemeColor();
            textView.setBackgroundDrawable(new RoundBorderDrawable(color));
            textView.setTextColor(color);
            textView.setText(text);

            // Without a listener, this bind gives the label no click handler.
            if(listener != null){
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onViewClick(v,text);
                        }
                    }
                });
            }
        }

        /**
         * Returns the holder so it can be set up in the same expression that creates it.
         */
        public HotWordViewHolder setListener(OnViewClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Draws only the outline of a rounded rectangle, with a 1dp stroke in a single color.
     */
    public class RoundBorderDrawable extends Drawable {

        private Paint paint;
        private int strokeWidth;

        public RoundBorderDrawable(int color) {
            initPaint(color);
        }

        private void initPaint(int color) {
            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            strokeWidth = ScreenUtils.dip2px(getContext(), 1f);
            paint.setStrokeWidth(strokeWidth);
            //消除锯齿
            paint.setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            // The rectangle is inset by strokeWidth from 0 on the left and top and from the right
            // and bottom bounds, so the stroke stays inside. For example, bounds 0,0,200,105 with
            // a 3px stroke give 3,3,197,102.
            Rect bounds = getBounds();
            final int right = bounds.right;
            final int bottom = bounds.bottom;
            final int radius = ScreenUtils.dip2px(getContext(), 18f);
            //画圆角矩形
            RectF rectF = new RectF(strokeWidth, strokeWidth, right - strokeWidth, bottom - strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        /**
         * Alpha and the color filter go straight to the paint that draws the outline.
         */
        @Override
        public void setAlpha(int i) {
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only an outline is drawn and the inside stays clear, so the drawable reports itself
            // as translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
