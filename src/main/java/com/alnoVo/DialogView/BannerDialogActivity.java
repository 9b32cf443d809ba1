/*
 * Shows a promotional banner as a dialog built from a Protocol.BannerData passed in serialized
 * form. onCreate parses the extras, fills the text and image, and wires the shared clickListener.
 * Tapping the image or the right button goes to reportClick, which logs an event, hands the banner
 * to BannerClickHandler and closes. The control number decides whether the dialog can be
 * dismissed: values 102 and 104 hide the left button and block Back.
 */
package com.alnoVo.DialogView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.proto.Protocol;
import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.appmanager.UrlUtil;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class BannerDialogActivity extends BaseActivity {

    String imageUrl = "";
    String link;
    String rawLink;
    String shortDesc;

    private int bannerId;
    private Protocol.BannerData bannerData;
    private int controlNumber;

    private ImageView imageView;
    private TextView shortDescView, rightButton, leftButton;

    /**
     * Routes by view id. The image and the right button share the report-and-open path, the left
     * button only closes, and other ids do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_right:
                case R.id.dialog_image:
                    reportClick();
                    break;
                case R.id.dialog_button_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pic_dialog);

        Intent intent = getIntent();
        try {
            // The value defaults to 103 when the extra is absent. That is neither 102 nor 104, so
            // the left button and Back both stay active.
            controlNumber = intent.getIntExtra("BANNER_ACTIVITY_CONTROL_NUMBER", 103);

            // A missing or unparsable byte array lands in the catch, which closes the activity and
            // returns before any view is looked up.
            bannerData = Protocol.BannerData.parseFrom(
                    intent.getByteArrayExtra("BANNER_DATA_KEY"));
            imageUrl = bannerData.getImageUrl();
            bannerId = intent.getIntExtra("BANNER_DATA_ID", 0);
        } catch (Exception e) {
            finish();
            return;
        }
        shortDesc = bannerData.getShortDesc();
        rawLink = bannerData.getLink();

        // A null or empty link becomes the empty string instead of being passed to
        // UrlUtil.formatUrl.
        if (rawLink != null && rawLink.length() != 0) {
            link = UrlUtil.formatUrl(rawLink);
        } else {
            link = "";
        }

        rightButton = (TextView) findViewById(R.id.dialog_button_right);
        shortDescView = (TextView) findViewById(R.id.dialog_image_short_des);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        leftButton = (TextView) findViewById(R.id.dialog_button_left);

        rightButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);

        shortDescView.setText(shortDesc);

        imageView.setBackgroundResource(R.drawable.icon_default_big_pic);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, R.drawable.icon_logo_white);
        imageView.setOnClickListener(clickListener);

        // With the left button gone, its divider is hidden too, and the right button takes a
        // background spanning the whole bottom edge.
        if (shouldHideLeftButton()) {
            leftButton.setVisibility(View.GONE);
            findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
        }
    }

    private void reportClick() {
        String name = "";
        if (bannerData != null && bannerData.getShortDesc() != null) {
            name = bannerData.getShortDesc();
        }

        // The map keeps insertion order, so the event carries name before bannerId; name falls
        // back to the empty string when no short description is set.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("bannerId", String.valueOf(bannerId));
        DataReporter.getInstance().reportEventWithMap("XXDREID_ActivityDialog_Click",
                map);

        if (bannerData != null) {
            BannerClickHandler.handleBannerClick(this, bannerData);
        }
        finish();
    }

    private boolean shouldHideLeftButton() {
        return (104 == controlNumber
                || 102 == controlNumber);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldHideLeftButton()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit path, including the parse-failure return in onCreate, comes through here and so
     * plays the same enter and exit animation pair.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.loginwindow_appear,
                R.anim.loginwindow_disappear);
    }
}
