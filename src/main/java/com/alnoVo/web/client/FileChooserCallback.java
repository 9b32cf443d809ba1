package com.alnoVo.web.client;

/**
 * Asked to let the user pick a file for a page's file input; the answer goes back through
 * BaseWebView.onFileChosen.
 */
public interface FileChooserCallback {
    void onChooseFile(String title);
}
