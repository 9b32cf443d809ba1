/*
 * Runs the search screen: a search bar above three panels for hot words, fuzzy suggestions and
 * tabbed results. The activity is the one OnViewClickListener for the bar, the hot-word panel and
 * the suggestion list, so every chosen word ends in onViewClick. onViewClick hides the other
 * panels and sends the word to the results. searchType comes from the intent, follows the result
 * tabs through their type-change callback, and decides whether suggestions are requested.
 * ButterKnife.bind must run before any init step, because the panels are null until then.
 */
package com.alnoVo.module.search.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.viewevent.OnViewClickListener;
import com.alnoVo.module.search.view.widget.SearchBar;
import com.alnoVo.module.search.view.widget.SearchKeyListView;
import com.alnoVo.module.search.view.widget.XXSearchHotWordView;
import com.alnoVo.module.search.view.widget.XXSearchResultView;
import com.yxxinglin.xzid499447.R;

public class SearchActivity extends BaseActivity implements SearchBar.OnFuzzySearchListener, OnViewClickListener {

    @BindView(R.id.xx_activity_search_top_bar)
    SearchBar mXxSearchBar;
    @BindView(R.id.xx_activity_search_hot_word_view)
    XXSearchHotWordView mXxSearchHotWordView;
    @BindView(R.id.xx_activity_search_fuzzy_view)
    SearchKeyListView mXxSearchFuzzyView;
    @BindView(R.id.xx_activity_search_result_view)
    XXSearchResultView mXxSearchResultView;
    private int fromWhere;
    private String searchKey;
    /**
     * Defaults to 1000 when the intent has no type. It is rewritten each time the result tabs
     * report a new type.
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_acitivity_search);
        ButterKnife.bind(this);
        // Extras are read before initViews because every panel's setup reads fromWhere and
        // searchType.
        readIntentExtras();
        initViews();
        // A key passed in the intent skips the hot-word stage. It is run as if the user had picked
        // it, so the results open at once.
        if (!TextUtils.isEmpty(searchKey)) {
            onViewClick(mXxSearchResultView,searchKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readIntentExtras() {
        fromWhere = getIntent().getIntExtra("INTENT_KEY_SEARCH_FROM_WHERE", 0);
        searchKey = getIntent().getStringExtra("INTENT_KEY_SEARCH_KEY");
        searchType = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 1000);
    }

    private void initViews() {
        initSearchBar();
        initHotWordView();
        initFuzzyView();
        initResultView();
    }

    private void initSearchBar() {
        mXxSearchBar.setFromWhere(fromWhere);
        mXxSearchBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggestion list's stop flag is set before finishing, the same step
                // onViewClick takes before it shows results.
                mXxSearchFuzzyView.setIsStopRequest(true);
                finish();
            }
        });
        mXxSearchBar.setOnSearchClickListener(this);
        mXxSearchBar.setOnFuzzySearchListener(this);
        mXxSearchBar.setSearchType(searchType);
    }

    private void initHotWordView() {
        mXxSearchHotWordView.setFromWhere(fromWhere);
        mXxSearchHotWordView.setOnSearchListener(this);
        mXxSearchHotWordView.loadHotWords(searchType);
    }

    private void initFuzzyView() {
        mXxSearchFuzzyView.setFromWhere(fromWhere);
        mXxSearchFuzzyView.setOnSearchListener(this);
        mXxSearchFuzzyView.hideResults();
    }

    private void initResultView() {
        mXxSearchResultView.setFromWhere(fromWhere);
        // The listener is set before the setSearchType call below, so a page change made there
        // already updates searchType and the bar.
        mXxSearchResultView.setOnSearchTypeChangeListener(new XXSearchResultView.OnSearchTypeChangeListener() {
            @Override
            public void onSearchTypeChanged(int type) {
                searchType = type;
                mXxSearchBar.setSearchType(type);
            }
        });
        mXxSearchResultView.setSearchType(searchType);
        // The panel stays hidden until a word is searched; onViewClick shows it.
        mXxSearchResultView.setVisibility(View.GONE);
    }

    /**
     * searchType is read when this is called, so a tab switch in the result view turns suggestion
     * requests on or off for later input.
     */
    @Override
    public void onInputChanged(String input) {
        // Fuzzy suggestions are only requested for the game search type
        if (searchType == 1000) {
            mXxSearchFuzzyView.setIsStopRequest(false);
            mXxSearchFuzzyView.requestFuzzySearch(input);
        }
    }

    @Override
    public void onInputEmpty() {
        // Clearing the input clears the stop flag set by onViewClick or the back button, and hides
        // the old list.
        mXxSearchFuzzyView.setIsStopRequest(false);
        mXxSearchFuzzyView.hideResults();
    }

    /**
     * Shared end point for the bar's search click, hot words, suggestions and an intent key. It
     * calls the keyboard helper, writes the word back into the bar, hides the other panels and
     * hands the word to every result tab.
     */
    @Override
    public void onViewClick(View view, String name) {
        KeyboardUtil.hideKeyboard(this);
        mXxSearchBar.setSearchEditText(name);
        mXxSearchFuzzyView.setIsStopRequest(true);
        mXxSearchFuzzyView.hideResults();
        mXxSearchHotWordView.setVisibility(View.GONE);
        mXxSearchBar.hideDivider();
        mXxSearchResultView.setVisibility(View.VISIBLE);
        mXxSearchResultView.setSearchKey(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
