package com.alnoVo.ui;

import android.view.View;

import com.alnoVo.proto.GiftInfo;

/**
 * Data types of the float dialogs: a dialog is opened by tag with one of these, and
 * dialog/factory/DialogFactory casts it to the type the tag needs.
 */
public class DialogBuilder {

    /** Root data type; a plain one stands in for "no data". */
    public static class DialogData {
    }

    /** Base of the result holders in service/ScriptResults. */
    public static class Base extends DialogData {
    }

    /** Base of dialog-specific option holders (scriptview/ScriptStoppingDialog.Config). */
    public static class DialogOptions extends DialogData {
    }

    /** Loading dialog data (loading/LoadingDialog, tag 100002). */
    public static class DialogParams extends DialogData {
        public String text;
        public boolean cancelable;

        public DialogParams setMessage(String message) {
            text = message;
            return this;
        }

        public DialogParams setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    /** Gift dialog data (gift/GiftDialog). */
    public static class GiftDialogParams extends DialogData {
        public boolean hideDownload;
        public GiftInfo.GameGiftInfo giftInfo;
    }

    /**
     * Title, message and buttons of a hint dialog. Callers set fields under several names
     * (ok/confirm/positive, cancel/negative, message/content); the Builder fills every name of
     * a group and the dialogs read whichever is set.
     */
    public static class DialogConfig extends DialogData {
        public String title;
        public CharSequence message;
        public CharSequence content;
        public String okText;
        public String confirmText;
        public String positiveText;
        public String cancelText;
        public String negativeText;
        public String neutralText;
        public boolean cancelable = true;
        public boolean showCloseButton;
        public boolean showCancelButton = true;
        public boolean showTitle = true;
        public boolean dismissOnClick = true;
        public boolean autoDismiss = true;
        public boolean forceShow;
        public View.OnClickListener okClickListener;
        public View.OnClickListener confirmListener;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        public OnCancelListener cancelListener;
        /** Told when the dialog closes. */
        public ButtonCallback dismissListener;
        /** Told when the dialog closes. */
        public Callback callback;

        public interface OnCancelListener {
            void onCancel();
        }

        /** Runs once the dialog has closed. */
        public abstract static class Callback {
            public abstract void onConfirm();

            public void onClose() {
                onConfirm();
            }
        }

        /** Runs once the dialog has closed. */
        public abstract static class ButtonCallback {
            public abstract void onAction();

            public void onDismiss() {
                onAction();
            }
        }

        public static class Builder {
            private final DialogConfig mConfig = new DialogConfig();

            public Builder setTitle(String title) {
                mConfig.title = title;
                return this;
            }

            public Builder setContent(CharSequence content) {
                mConfig.content = content;
                mConfig.message = content;
                return this;
            }

            public Builder setMessage(String message) {
                return setContent(message);
            }

            public Builder setPositiveText(String text) {
                mConfig.okText = text;
                mConfig.confirmText = text;
                mConfig.positiveText = text;
                return this;
            }

            public Builder setOkText(String text) {
                return setPositiveText(text);
            }

            public Builder setConfirmText(String text) {
                return setPositiveText(text);
            }

            public Builder setNegativeText(String text) {
                mConfig.cancelText = text;
                mConfig.negativeText = text;
                return this;
            }

            public Builder setCancelText(String text) {
                return setNegativeText(text);
            }

            public Builder setPositiveListener(View.OnClickListener listener) {
                mConfig.okClickListener = listener;
                mConfig.confirmListener = listener;
                mConfig.positiveListener = listener;
                return this;
            }

            public Builder setOnOkClickListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            public Builder setConfirmListener(View.OnClickListener listener) {
                return setPositiveListener(listener);
            }

            public Builder setNegativeListener(View.OnClickListener listener) {
                mConfig.negativeListener = listener;
                return this;
            }

            public Builder setOnCancelClickListener(View.OnClickListener listener) {
                return setNegativeListener(listener);
            }

            public Builder setCancelListener(View.OnClickListener listener) {
                return setNegativeListener(listener);
            }

            public Builder setCancelable(boolean cancelable) {
                mConfig.cancelable = cancelable;
                return this;
            }

            public Builder setShowTitle(boolean showTitle) {
                mConfig.showTitle = showTitle;
                return this;
            }

            public Builder setShowCloseButton(boolean showCloseButton) {
                mConfig.showCloseButton = showCloseButton;
                return this;
            }

            public Builder setShowCancelButton(boolean showCancelButton) {
                mConfig.showCancelButton = showCancelButton;
                return this;
            }

            public Builder setForceShow(boolean forceShow) {
                mConfig.forceShow = forceShow;
                return this;
            }

            public Builder setConfirmCallback(Callback callback) {
                mConfig.callback = callback;
                return this;
            }

            public Builder setCallback(ButtonCallback callback) {
                mConfig.dismissListener = callback;
                return this;
            }

            public DialogConfig build() {
                return mConfig;
            }

            /** Shows the config as the common hint dialog (tag 100001). */
            public void show(ActionTracker host) {
                host.show(100001, mConfig);
            }

            public void show(ActivityStack stack) {
                show(stack.getDialogHost());
            }
        }
    }
}
