/*
 * Dialog that collects a 1–5 star rating with a matching hint text. Tapping OK shows a loading
 * overlay and calls the submit listener. The score travels as the tag of the clicked OK view, and
 * the caller clears the overlay with hideLoading.
 */
package com.alnoVo.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class AppraiseDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private View loadingView;
    private View cancelButton;
    private View okButton;
    private TextView insignText;

    private ImageView[] stars;

    private View.OnClickListener submitListener;

    /**
     * Starts at 4 without any star image being set, so the initial star look comes from the
     * layout.
     */
    private int score = 4;

    public AppraiseDialog(Context context) {
        super(context);

        this.context = context;

        // The title feature must be requested before setContentView adds content. The transparent
        // background lets the layout's own shape show.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.widget_appraise);

        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.view_loading);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        insignText = (TextView) findViewById(R.id.tv_insign);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Array order must match star order, since setScore fills stars by index.
        stars = new ImageView[5];
        stars[0] = (ImageView) findViewById(R.id.iv_star1);
        stars[1] = (ImageView) findViewById(R.id.iv_star2);
        stars[2] = (ImageView) findViewById(R.id.iv_star3);
        stars[3] = (ImageView) findViewById(R.id.iv_star4);
        stars[4] = (ImageView) findViewById(R.id.iv_star5);

        for (int i = 0; i < 5; i++) {
            stars[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:

                dismiss();

                break;
            case R.id.btn_ok:

                if (score <= 0) {
                    ToastUtils.showToast(context, R.string.widget_appraise_unselect_tips);
                    break;
                }
                // Without a listener, OK does nothing and the dialog stays open. With one, the
                // overlay stays visible until hideLoading is called.
                if (submitListener != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The score is boxed to an Integer tag, which the listener can read from the
                    // view it receives.
                    view.setTag(score);
                    submitListener.onClick(view);
                }
                break;
            case R.id.iv_star1:
                insignText.setText(R.string.widget_appraise_insign_text1);
                setScore(1);
                break;
            case R.id.iv_star2:
                insignText.setText(R.string.widget_appraise_insign_text2);
                setScore(2);
                break;
            case R.id.iv_star3:
                insignText.setText(R.string.widget_appraise_insign_text3);
                setScore(3);
                break;
            case R.id.iv_star4:
                insignText.setText(R.string.widget_appraise_insign_text4);
                setScore(4);
                break;
            case R.id.iv_star5:
                insignText.setText(R.string.widget_appraise_insign_text5);
                setScore(5);
                break;
            default:
                break;
        }
    }

    private void setScore(final int score) {
        // Clamps to 1..5, then fills the first score stars and empties the rest; for example 3
        // fills stars[0..2] and empties stars[3..4], and 7 is clamped to 5.
        this.score = Math.max(1, Math.min(5, score));
        int i = 0;
        for (; i < this.score; i++) {
            stars[i].setImageResource(R.drawable.icon_start_full);
        }
        for (; i < stars.length; i++) {
            stars[i].setImageResource(R.drawable.icon_start_null);
        }
    }


    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setSubmitListener(final View.OnClickListener listener) {
        this.submitListener = listener;
    }
}
