package com.alnoVo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.Script.ScriptDetailView;
import com.alnoVo.floatlist.GameClickEvent;
import com.alnoVo.game.GameInfo;
import com.alnoVo.listitem.NoDataItem;
import com.alnoVo.listitem.SpaceItem;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.titleitem.TitleItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixed list of the float window: game tiles (a tap posts a GameClickEvent), script rows, titles,
 * spacers and the empty/error row.
 */
public class FloatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GAME = 1;
    private static final int TYPE_SCRIPT = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_SPACE = 4;
    private static final int TYPE_NO_DATA = 5;

    private final Context mContext;
    private List mItems = new ArrayList();

    public FloatListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List items) {
        mItems = items == null ? new ArrayList() : new ArrayList(items);
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        setData(items);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mItems.size();
    }

    public Object getItemData(int position) {
        return mItems.get(position);
    }

    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        if (item instanceof GameInfo) {
            return TYPE_GAME;
        } else if (item instanceof ProcessInfo) {
            return TYPE_SCRIPT;
        } else if (item instanceof TitleItem) {
            return TYPE_TITLE;
        } else if (item instanceof SpaceItem) {
            return TYPE_SPACE;
        }
        return TYPE_NO_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        row.setOnClickListener(null);
        row.setClickable(false);
        row.setBackgroundDrawable(null);
        row.setPadding(0, 0, 0, 0);
        Object item = mItems.get(position);
        switch (getItemViewType(position)) {
            case TYPE_GAME:
                bindGame(row, (GameInfo) item);
                break;
            case TYPE_SCRIPT:
                bindScript(row, (ProcessInfo) item);
                break;
            case TYPE_TITLE:
                bindTitle(row, (TitleItem) item);
                break;
            case TYPE_SPACE:
                bindSpace(row, (SpaceItem) item);
                break;
            default:
                if (item instanceof NoDataItem) {
                    bindNoData(row, (NoDataItem) item);
                }
                break;
        }
    }

    private void bindGame(LinearLayout row, final GameInfo game) {
        int padding = dp(8);
        row.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(mContext);
        icon.setImageDrawable(game.getIcon());
        row.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        row.addView(text(game.appName, 12));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameClickEvent event = new GameClickEvent();
                event.packageName = game.packageName;
                event.gameName = game.appName;
                EventBus.getDefault().post(event);
            }
        });
    }

    private void bindScript(LinearLayout row, final ProcessInfo script) {
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        String name = script.getInfo() != null ? script.getInfo().getName() : script.getName();
        row.addView(text(name, 14));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptDetailView.open(script);
            }
        });
    }

    private void bindTitle(LinearLayout row, TitleItem title) {
        int padding = dp(title.getPadding());
        row.setPadding(padding, padding, padding, padding);
        if (title.getBackground() != null) {
            row.setBackgroundDrawable(title.getBackground());
        }
        TextView textView = text(title.getText(), title.getTextSize());
        textView.setTextColor(title.getTextColor());
        row.addView(textView);
        if (title.getOnClickListener() != null) {
            row.setOnClickListener(title.getOnClickListener());
        }
    }

    private void bindSpace(LinearLayout row, SpaceItem space) {
        View view = new View(mContext);
        view.setBackgroundColor(space.getColor());
        row.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(space.getHeight())));
    }

    private void bindNoData(LinearLayout row, NoDataItem noData) {
        int padding = dp(24);
        row.setPadding(padding, padding, padding, padding);
        if (noData.getLoadState() == 1) {
            row.addView(new ProgressBar(mContext));
            return;
        }
        if (noData.getLoadState() == 4) {
            row.addView(text("加载失败，点击重试", 14));
            row.setOnClickListener(noData.getRetryClickListener());
            return;
        }
        row.addView(text(noData.getTitle(), 14));
        if (noData.isShowButton() && !TextUtils.isEmpty(noData.getButtonText())) {
            Button button = new Button(mContext);
            button.setText(noData.getButtonText());
            button.setOnClickListener(noData.getButtonClickListener());
            row.addView(button);
        }
    }

    private TextView text(String text, int sizeSp) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
