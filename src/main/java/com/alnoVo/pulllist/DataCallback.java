package com.alnoVo.pulllist;

import com.alnoVo.callback.DataLoadCallback;

/**
 * What a list page's loadData and onLoadMore hand one page back through: the items through
 * onSuccess, or onEmpty, onFailure or onNetworkError.
 */
public interface DataCallback extends DataLoadCallback {
}
