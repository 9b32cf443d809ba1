/*
 * A search bar widget with a left button, a search box holding an EditText and a clear button, a
 * right action with text, and a divider. initView inflates the layout, binds the children, then
 * installs listeners. This order matters because the listeners use the bound fields. The
 * keyboard's search action forwards to the stored searchListener. A text watcher shows the clear
 * button only while there is text, so clearing through onClickClear also hides the button via that
 * watcher. Callers read the query through getSearchEditText or through the view passed to their
 * search listener.
 */
package com.alnoVo.module.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yxxinglin.xzid499447.R;

public class XXSearchTopBar extends LinearLayout {
    public XXSearchTopBar(Context context) {
        this(context, null);
    }

    public XXSearchTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public XXSearchTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.xx_widget_search_top_bar_left)
    protected View mViewLeft;
    @BindView(R.id.xx_widget_search_top_bar_right)
    protected View mViewRight;
    @BindView(R.id.xx_widget_search_top_bar_right_text)
    protected TextView mRightText;
    @BindView(R.id.xx_widget_search_top_bar_search_box)
    protected View mSearchBox;
    @BindView(R.id.xx_widget_search_top_bar_edit_text)
    protected EditText mEtSearchKey;
    @BindView(R.id.xx_widget_search_top_bar_btn_clear)
    protected View mViewClear;
    @BindView(R.id.xx_widget_search_top_bar_divider)
    protected View mDivider;

    /**
     * Runs from the constructor, so a subclass override executes before that subclass's own field
     * initializers have run.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_top_bar, this);
        ButterKnife.bind(this);
        // Must come after bind, since both listeners dereference mEtSearchKey and mViewClear.
        setupListeners();
    }

    protected void setupListeners() {
        mEtSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action reaches the listener, which receives the EditText so
                // it can read the query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchListener != null) {
                        searchListener.onClick(mEtSearchKey);
                    }
                }
                // True is returned for every action, including non-search ones and a null
                // listener, so the EditText's default handling of editor actions never runs.
                return true;
            }
        });

        mEtSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" gives length 1 and shows the clear button; deleting it gives 0 and
                // hides it. The watcher reacts only to edits, so the state before the first edit
                // comes from the layout.
                if (s.length() > 0) {
                    mViewClear.setVisibility(VISIBLE);
                } else {
                    mViewClear.setVisibility(GONE);
                }
            }
        });
    }

    @OnClick(R.id.xx_widget_search_top_bar_btn_clear)
    public void onClickClear() {
        // Setting empty text fires afterTextChanged with length 0, which hides the clear button.
        mEtSearchKey.setText("");
    }

    public EditText getSearchEditText() {
        return mEtSearchKey;
    }

    public void setRightText(CharSequence rightText) {
        mRightText.setText(rightText);
    }


    public void setOnRightClickListener(OnClickListener onRightClickListener) {
        // The listener goes on the right container view, not on mRightText, so taps anywhere in
        // that area trigger it.
        mViewRight.setOnClickListener(onRightClickListener);
    }

    /**
     * Holds at most one listener; a later setOnSearchListener replaces it, and null disables
     * search callbacks.
     */
    private OnClickListener searchListener;

    public void setOnSearchListener(OnClickListener listener) {
        searchListener = listener;
    }

    public void setOnLeftClickListener(OnClickListener ocl) {
        mViewLeft.setOnClickListener(ocl);
    }

    public void setOnSearchBoxClickListener(OnClickListener ocl) {
        mSearchBox.setOnClickListener(ocl);
    }

    public void hideDivider(){
        mDivider.setVisibility(GONE);
    }
}
