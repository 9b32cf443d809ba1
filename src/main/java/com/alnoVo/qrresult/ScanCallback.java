package com.alnoVo.qrresult;

/**
 * How QrResultHandler.handleScanResult ends: plain text that is not a link, a link handled (or
 * declined), or a lookup that failed.
 */
public interface ScanCallback {
    void onRawText(String text);

    void onHandled(boolean handled);

    void onFailed();
}
