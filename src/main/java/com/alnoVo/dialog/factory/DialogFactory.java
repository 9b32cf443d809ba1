/*
 * Maps an integer dialog tag to a new floating dialog instance for the DialogCreator interface.
 * Each call wraps the application context in a new DialogContext and swaps a null data argument
 * for an empty DialogBuilder.DialogData. It then casts the data to the parameter type that the
 * chosen dialog's constructor takes. Most cases return the dialog at once. The five cases that
 * break out of the switch also get setFloatViewTag called with their tag before being returned. A
 * tag with no case yields null.
 */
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

public class DialogFactory implements DialogCreator {

    @Override
    public FloatDialog createDialog(int dialogTag, DialogBuilder.DialogData data) {
        // Every call builds its own DialogContext, so two dialogs made here never share a
        // DialogContext instance.
        DialogContext dialogContext = new DialogContext(AppContext.getContext());
        // After this swap, each constructor that is handed data gets a non-null object. Most cases
        // cast it first, and an instance of the wrong type throws ClassCastException at that cast.
        if (data == null) {
            data = new DialogBuilder.DialogData();
        }
        // Only dialogs created in the break branches get their float view tag set below
        FloatDialog dialog = null;
        // A tag that matches no case falls out of the switch with dialog still null, so null is
        // returned.
        switch (dialogTag) {
            case 1001:
                return new ScriptMainView(dialogContext);
            case 1002:
                return new ScriptDetailView(dialogContext, (DialogParams.IndexedGestureResult) data);
            case 1012:
                return new GestureDialog(dialogContext);
            case 1013:
                return new GestureEditDialog(dialogContext, (DialogParams.GestureResult) data);
            case 1015:
                return new ScriptDismissView(dialogContext, (DialogParams.ListenerResult) data);
            case 1402:
                return new SharePopupView(dialogContext, (DialogParams.ItemsResult) data);
            case 1404:
                return new DanmuVideoView(dialogContext, (DialogParams.MessageResult) data);
            case 1605:
                // This case passes null and ignores whatever data the caller supplied.
                return new ScriptStoppingDialog(dialogContext, null);
            case 1608:
                return new ScriptOcrDownloadDialog(dialogContext, (DialogParams.AcCallbackResult) data);
            case 1610:
                return new ScriptLoadingView(dialogContext);
            case 1612:
                return new ScriptLoadingView2(dialogContext);
            case 1614:
                // Unlike the other data-taking cases, 1614 receives the data uncast, as a plain
                // DialogBuilder.DialogData.
                return new ScriptOcrLibListView(dialogContext, data);
            case 1615:
                return new ScriptPayView(dialogContext, (DialogParams.StringResult) data);
            case 1616:
                return new LoadingBallView(dialogContext, (DialogParams.OnOcrLoadingStateListener) data);
            case 1617:
                return new AddScriptSuccessHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
            case 2101:
                return new FloatWebView(dialogContext, (DialogParams.NamedInfoResult) data);
            case 10005:
                return new LoadingGameDialog(dialogContext);
            case 10006:
                return new VirtualEnvironmentHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
            case 10007:
                return new FloatPermissionHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
            case 10008:
                return new VolumeKeyControlHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
            case 110003:
                return new SwitchScriptModeView(dialogContext);
            case 100001:
                // Tag 100001 builds the same class with the same arguments as 1024003. The two
                // results differ only in the tag stored by setFloatViewTag after the switch.
                dialog = new CommonHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
                break;
            case 100002:
                // The cast target here is DialogBuilder.DialogParams, a nested type. It is
                // distinct from the imported com.alnoVo.dialogdata.DialogParams used by the other
                // cases.
                dialog = new LoadingDialog(dialogContext, (DialogBuilder.DialogParams) data);
                break;
            case 120001:
                return new SimpleFloatView(dialogContext);
            case 1024001:
                dialog = new SeniorServiceGuideDialog(dialogContext, (DialogBuilder.DialogConfig) data);
                break;
            case 1024002:
                dialog = new GiftDialog(dialogContext, (DialogBuilder.GiftDialogParams) data);
                break;
            case 1024003:
                dialog = new CommonHintDialog(dialogContext, (DialogBuilder.DialogConfig) data);
                break;
        }
        // The check is needed because dialog is still null for any unmatched tag. Only the break
        // cases reach this point with a dialog.
        if (dialog != null) {
            dialog.setFloatViewTag(dialogTag);
        }
        return dialog;
    }
}
