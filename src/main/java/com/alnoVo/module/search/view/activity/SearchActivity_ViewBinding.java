/*
 * ButterKnife Unbinder for SearchActivity. The constructor fills the activity's four @BindView
 * fields from the given root view, and unbind sets them back to null so the activity no longer
 * holds those views.
 */
package com.alnoVo.module.search.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.module.search.view.widget.SearchBar;
import com.alnoVo.module.search.view.widget.SearchKeyListView;
import com.alnoVo.module.search.view.widget.XXSearchHotWordView;
import com.alnoVo.module.search.view.widget.XXSearchResultView;
import com.yxxinglin.xzid499447.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity activity;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws when an id is missing from the layout or its view has
        // another type, so a layout mismatch fails at bind time.
        target.mXxSearchBar = Utils.findRequiredViewAsType(source, R.id.xx_activity_search_top_bar, "field 'mXxSearchBar'", SearchBar.class);
        target.mXxSearchHotWordView = Utils.findRequiredViewAsType(source, R.id.xx_activity_search_hot_word_view, "field 'mXxSearchHotWordView'", XXSearchHotWordView.class);
        target.mXxSearchFuzzyView = Utils.findRequiredViewAsType(source, R.id.xx_activity_search_fuzzy_view, "field 'mXxSearchFuzzyView'", SearchKeyListView.class);
        target.mXxSearchResultView = Utils.findRequiredViewAsType(source, R.id.xx_activity_search_result_view, "field 'mXxSearchResultView'", XXSearchResultView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.activity;
        // A second unbind throws, because activity is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mXxSearchBar = null;
        target.mXxSearchHotWordView = null;
        target.mXxSearchFuzzyView = null;
        target.mXxSearchResultView = null;
    }
}
