package com.alnoVo.dialog.factory;

import com.alnoVo.DanMuKu.View.FloatWebView;
import com.alnoVo.DanMuKu.View.LoadingBallView;
import com.alnoVo.DanMuKu.View.Script.ScriptDetailView;
import com.alnoVo.DanMuKu.View.Script.ScriptDismissView;
import com.alnoVo.DanMuKu.View.Script.ScriptLoadingView;
import com.alnoVo.DanMuKu.View.Script.ScriptLoadingView2;
import com.alnoVo.DanMuKu.View.Script.ScriptMainView;
import com.alnoVo.DanMuKu.View.Script.ScriptOcrDownloadDialog;
import com.alnoVo.DanMuKu.View.Script.ScriptOcrLibListView;
import com.alnoVo.DanMuKu.View.ScriptPayView;
import com.alnoVo.scriptview.ScriptStoppingDialog;
import com.alnoVo.scriptview.SwitchScriptModeView;
import com.alnoVo.DanMuKu.View.DanmuVideoView;
import com.alnoVo.loading.LoadingDialog;
import com.alnoVo.dialogdata.DialogParams;
import com.alnoVo.floatcontext.DialogContext;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.floatwindow.DialogCreator;
import com.alnoVo.floatwindow.FloatDialog;
import com.alnoVo.gesture.GestureDialog;
import com.alnoVo.gesture.GestureEditDialog;
import com.alnoVo.gift.GiftDialog;
import com.alnoVo.seniorservice.SeniorServiceGuideDialog;
import com.alnoVo.hint.CommonHintDialog;
import com.alnoVo.module.game.view.LoadingGameDialog;
import com.alnoVo.module.game.view.VirtualEnvironmentHintDialog;
import com.alnoVo.module.script.view.AddScriptSuccessHintDialog;
import com.alnoVo.module.script.view.FloatPermissionHintDialog;
import com.alnoVo.module.script.view.VolumeKeyControlHintDialog;
import com.alnoVo.share.SharePopupView;
import com.alnoVo.smallwindow.SimpleFloatView;
import com.alnoVo.util.AppContext;

/**
 * Maps a numeric dialog tag to a newly built floating dialog or view.
 */
public class DialogFactory implements DialogCreator {

    @Override
    public FloatDialog createDialog(int dialogTag, DialogBuilder.DialogData data) {
        // Every call wraps the application context in a fresh DialogContext, so no context is
        // shared between dialogs.
        DialogContext hackContext = new DialogContext(AppContext.getContext());
        // Null data becomes a plain DialogData. Cases that cast data to a subtype then throw
        // ClassCastException, so callers of those tags must pass the matching type; tags that
        // ignore data, or pass it uncast as 1614 does, accept null.
        if (data == null) {
            data = new DialogBuilder.DialogData();
        }
        // Only dialogs created in the break branches get their float view tag set below
        FloatDialog dialog = null;
        // A tag that matches no case leaves dialog null, so the method returns null. 100001 and
        // 1024003 build the same dialog type but record different float view tags.
        switch (dialogTag) {
            case 1001:
                return new ScriptMainView(hackContext);
            case 1002:
                return new ScriptDetailView(hackContext, (DialogParams.IndexedGestureResult) data);
            case 1012:
                return new GestureDialog(hackContext);
            case 1013:
                return new GestureEditDialog(hackContext, (DialogParams.GestureResult) data);
            case 1015:
                return new ScriptDismissView(hackContext, (DialogParams.ListenerResult) data);
            case 1402:
                return new SharePopupView(hackContext, (DialogParams.ItemsResult) data);
            case 1404:
                return new DanmuVideoView(hackContext, (DialogParams.MessageResult) data);
            case 1605:
                return new ScriptStoppingDialog(hackContext, null);
            case 1608:
                return new ScriptOcrDownloadDialog(hackContext, (DialogParams.AcCallbackResult) data);
            case 1610:
                return new ScriptLoadingView(hackContext);
            case 1612:
                return new ScriptLoadingView2(hackContext);
            case 1614:
                return new ScriptOcrLibListView(hackContext, data);
            case 1615:
                return new ScriptPayView(hackContext, (DialogParams.StringResult) data);
            case 1616:
                return new LoadingBallView(hackContext, (DialogParams.OnOcrLoadingStateListener) data);
            case 1617:
                return new AddScriptSuccessHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
            case 2101:
                return new FloatWebView(hackContext, (DialogParams.NamedInfoResult) data);
            case 10005:
                return new LoadingGameDialog(hackContext);
            case 10006:
                return new VirtualEnvironmentHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
            case 10007:
                return new FloatPermissionHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
            case 10008:
                return new VolumeKeyControlHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
            case 110003:
                return new SwitchScriptModeView(hackContext);
            case 100001:
                dialog = new CommonHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
                break;
            case 100002:
                dialog = new LoadingDialog(hackContext, (DialogBuilder.DialogParams) data);
                break;
            case 120001:
                return new SimpleFloatView(hackContext);
            case 1024001:
                dialog = new SeniorServiceGuideDialog(hackContext, (DialogBuilder.DialogConfig) data);
                break;
            case 1024002:
                dialog = new GiftDialog(hackContext, (DialogBuilder.GiftDialogParams) data);
                break;
            case 1024003:
                dialog = new CommonHintDialog(hackContext, (DialogBuilder.DialogConfig) data);
                break;
        }
        if (dialog != null) {
            // The dialog records the exact tag it was created for.
            dialog.setFloatViewTag(dialogTag);
        }
        return dialog;
    }
}
