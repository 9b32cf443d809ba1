// Stand-in for XGPushClickedResult of Tencent's XG push SDK, which no registry serves.
// The app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
