// Stand-in for XGPushRegisterResult of Tencent's XG push SDK, which no registry serves.
// The app reads nothing from it, and nothing in the app asks to register.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
