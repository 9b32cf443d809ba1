/*
 * Hosts a one- or two-button dialog built through DialogUtils from intent extras, and forwards the
 * user's choice to a listener held in a static field. A caller sets the listener with setListener
 * before starting the activity. The ok and cancel callbacks run just before finish, and onDestroy
 * clears the field. IsSingleMode, true by default, selects showOkDialog; otherwise showDialog adds
 * a cancel button whose label defaults to the cancel string resource.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alnoVo.log.Logger;
import com.yxxinglin.xzid499447.R;

public class DialogActivity extends Activity {

    /**
     * The field is static, so every instance shares it and it outlives any single dialog. It
     * becomes null once any instance is destroyed, and each click handler checks for null first.
     */
    private static DialogListener listener;

    public interface DialogListener {
        void ok();

        void cancel();
    }

    public static void setListener(DialogListener l) {
        listener = l;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("TITLE");
        String content = getIntent().getStringExtra("CONTENT");
        String okString = getIntent().getStringExtra("OkString");
        String cancelString = getString(R.string.cancel);

        // Checked with hasExtra so the default label is replaced only when the caller put the key.
        if (getIntent().hasExtra("CANCEL_STRING_KEY")) {
            cancelString = getIntent().getStringExtra("CANCEL_STRING_KEY");
        }

        boolean isSingle = getIntent().getBooleanExtra("IsSingleMode", true);
        boolean isCancelable = getIntent().getBooleanExtra("IS_CANCLABLE", true);

        if (isSingle) {
            showOkDialog(title, content, okString, isCancelable);
        } else {
            showDialog(title, content, okString, cancelString, isCancelable);
        }
    }

    private void showOkDialog(String title, String content, String okString,
            boolean isCancelable) {

        // Only an OK handler is given: the cancel label is empty and the cancel handler is null,
        // so listener.cancel is never called from this path.
        DialogUtils.showTwoButtonDialog(this, title, content, okString, "", new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (listener != null) {
                    Logger.debug("DialogActivity", "onClick OK mListener != null");
                    listener.ok();
                }

                finish();
            }
        }, null, true, isCancelable);
    }

    private void showDialog(String title, String content, String okString, String cancelString,
            boolean isCancelable) {
        // The text is styled only when it equals the guide string resource. Everything from the
        // first blank line to the end is coloured blue; for content "Step\n\nTap here", indexOf
        // returns 4 and the span runs from 4 to 14.
        if (content.equals(getResources().getString(R.string.xx_vivo_guide_content_str))) {
            int position = content.indexOf("\n\n");
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_common)),
                    position, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            DialogUtils.showTwoButtonDialog(this, title, ss, okString, cancelString, new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (listener != null) {
                        Logger.debug("DialogActivity", "onClick OK mListener != null");
                        listener.ok();
                    }

                    finish();
                }
            }, new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (listener != null) {
                        Logger.debug("DialogActivity", "onClick cancel mListener != null");
                        listener.cancel();
                    }

                    finish();
                }
            }, false, isCancelable);
        }else {
            DialogUtils.showTwoButtonDialog(this, title, content, okString, cancelString, new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (listener != null) {
                        Logger.debug("DialogActivity", "onClick OK mListener != null");
                        listener.ok();
                    }

                    finish();
                }
            }, new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (listener != null) {
                        Logger.debug("DialogActivity", "onClick cancel mListener != null");
                        listener.cancel();
                    }

                    finish();
                }
            }, false, isCancelable);
        }
    }

    /**
     * Clearing the listener here keeps a destroyed dialog's listener from being called by a later
     * dialog that was started without setListener.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
