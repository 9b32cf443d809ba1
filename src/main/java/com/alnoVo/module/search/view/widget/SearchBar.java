/*
 * Extends the shared search top bar so the right-hand button and the search action run one click
 * handler. That handler hides the keyboard, may fill in a hot key, and passes the trimmed text to
 * the listener set by setOnSearchClickListener. A text watcher forwards edits to an
 * OnFuzzySearchListener, with non-empty input throttled to one callback per 500 ms. setSearchType
 * stores the type and refreshes the hint; for type 1000 it also records the hot key that an empty
 * search falls back to. setFromWhere chooses which statistics event a typed search reports.
 */
package com.alnoVo.module.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.viewevent.OnViewClickListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.module.common.view.widget.XXSearchTopBar;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class SearchBar extends XXSearchTopBar
{

	/**
	 * Defaults to 1000, the only type for which a blank search falls back to hotKey.
	 */
	private int searchType = 1000;
	private OnFuzzySearchListener fuzzySearchListener;
	/**
	 * Written only by updateHint for type 1000 when UpdateManager returns a non-empty name. It
	 * stays null until then and keeps its last value when a later update skips that branch.
	 */
	private String hotKey;
	private OnViewClickListener searchListener2;
	private View.OnClickListener searchClickListener;

	/**
	 * Compared against 1100, 1101, 1103 and 1104 to pick the event a typed search reports; any
	 * other value reports nothing.
	 */
	private int fromWhere;

	public SearchBar(Context context)
	{
		super(context);
	}

	public SearchBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

	}

	@Override
	protected void initView(Context context)
	{
		super.initView(context);

		setRightText(context.getResources().getString(R.string.xx_search));
		// One listener instance serves both the right-hand view and the search action, so both
		// paths share the hot-key fallback and the reporting.
		searchClickListener = new OnClickListener()
		{
			// Reset on every click; marks a search whose text came from hotKey so it is not
			// reported as typed.
			boolean usedHotKey = false;

			@Override
			public void onClick(View v)
			{
				usedHotKey = false;
				//收起键盘
				KeyboardUtil.hideSoftInput(getContext(), mEtSearchKey);
				// Only for type 1000 with blank input (whitespace counts as blank) and a known
				// hotKey: the hot key is written into the field, so the checks below treat it as
				// entered text. Example: input "  " with hotKey "abc" searches for "abc".
				if (searchType == 1000 && TextUtils.isEmpty(mEtSearchKey.getText().toString().trim())
						&& !TextUtils.isEmpty(hotKey))
				{
					setSearchEditText(hotKey);
					usedHotKey = true;
				}
				// Re-reads the field, which may now hold the hot key; if it is still blank, only a
				// toast is shown.
				if (TextUtils.isEmpty(mEtSearchKey.getText().toString().trim()))
				{
					ToastUtils.show(R.string.xx_search_key_empty_toast);
				}
				else
				{
					// Without a search listener, a non-blank search does nothing beyond hiding the
					// keyboard, and reporting is skipped too.
					if (searchListener2 != null)
					{
						searchListener2.onViewClick(mViewRight, mEtSearchKey.getText().toString().trim());
						if (!usedHotKey && fromWhere == 1104)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_GiftCenter_Search", StatConstants.KEY_SEARCH_WORD, mEtSearchKey.getText()
									.toString().trim());
						}
						else if (!usedHotKey && fromWhere == 1100)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Search", StatConstants.KEY_SEARCH_WORD, mEtSearchKey.getText().toString()
									.trim());
						}
						else if (!usedHotKey && fromWhere == 1101)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Search", StatConstants.KEY_SEARCH_WORD, mEtSearchKey.getText()
									.toString().trim());
						}
						else if (!usedHotKey && fromWhere == 1103)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_HackGame_Search", StatConstants.KEY_SEARCH_WORD, mEtSearchKey.getText().toString
									().trim());
						}
					}
				}
			}
		};
		setOnRightClickListener(searchClickListener);
		setOnSearchListener(searchClickListener);
	}

	@Override
	protected void setupListeners()
	{
		super.setupListeners();
		// Registered after super.setupListeners, on the same field the click handler reads.
		mEtSearchKey.addTextChangedListener(new TextWatcher()
		{
			// Starts when setupListeners runs, so a non-empty edit within 500 ms of that is
			// dropped.
			private long lastSearchTime = System.currentTimeMillis();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (fuzzySearchListener != null)
				{
					if (TextUtils.isEmpty(s.toString().trim()))
					{
						// Blank input reaches onInputEmpty on every edit, without throttling.
						fuzzySearchListener.onInputEmpty();
					}
					else if ((System.currentTimeMillis() - lastSearchTime) > 500L)
					{
						// Only runs when more than 500 ms passed since the last forwarded change.
						// Example: after one forwarded at 0 ms, edits at 300 and 600 ms forward
						// only the 600 ms one. A change inside the window is dropped, not delayed,
						// so the final text may never be sent.
						fuzzySearchListener.onInputChanged(s.toString().trim());
						lastSearchTime = System.currentTimeMillis();
					}
				}
			}
		});
	}

	/**
	 * Types other than 1000, 1001 and 1002 leave the current hint unchanged.
	 */
	private void updateHint()
	{
		switch (searchType)
		{
			case 1002:
				mEtSearchKey.setHint(getContext().getString(R.string.xx_search_gift_hint));
				break;
			case 1000:
				// A non-empty name becomes both hotKey and the argument of the formatted hint;
				// otherwise the empty-search text is the hint.
				String packageName = UpdateManager.getNextPackageName(false);
				if (!TextUtils.isEmpty(packageName))
				{
					hotKey = packageName;
					String hint = String.format(getContext().getString(R.string.xx_search_game_hot_key_empty_hint), packageName);
					mEtSearchKey.setHint(hint);
				}
				else
				{
					mEtSearchKey.setHint(getContext().getString(R.string.xx_search_key_empty_toast));
				}
				break;
			case 1001:
				if (MetaConfig.closeDownload)
				{
					mEtSearchKey.setHint(getContext().getString(R.string.square_top_bar_search_hint_no_app));
				}
				else
				{
					mEtSearchKey.setHint(getContext().getString(R.string.xx_search_script_hint));
				}
				break;
		}
	}


	public void setSearchType(int type)
	{
		searchType = type;
		updateHint();
	}

	public void setFromWhere(int fromWhere)
	{
		this.fromWhere = fromWhere;
	}

	public void setOnBackClickListener(View.OnClickListener onBackClickListener)
	{
		setOnLeftClickListener(onBackClickListener);
	}


	/**
	 * Puts the cursor after the new text; a null key throws when its length is read.
	 */
	public void setSearchEditText(String key)
	{
		mEtSearchKey.setText(key);
		mEtSearchKey.setSelection(key.length());
	}

	public void setOnSearchClickListener(OnViewClickListener listener)
	{
		this.searchListener2 = listener;
	}

	public interface OnFuzzySearchListener
	{
		void onInputChanged(String input);

		void onInputEmpty();
	}

	public void setOnFuzzySearchListener(OnFuzzySearchListener fuzzySearchListener)
	{
		this.fuzzySearchListener = fuzzySearchListener;
	}

	public String getHotKey()
	{
		return hotKey;
	}
}
