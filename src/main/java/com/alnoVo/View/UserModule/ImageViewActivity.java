/*
 * Shows one image full screen in a zoomable view, loading it from the URI in the
 * INTENT_KEY_IMAGE_URI extra through ImageLoader. When the loader returns no bitmap, a default
 * head icon from resources is shown instead. Tapping the image goes back, and leaving plays the
 * big_image_exit animation.
 */
package com.alnoVo.View.UserModule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alnoVo.Widget.ZoomImageView;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.image.BitmapCallback;
import com.alnoVo.imageloader.ImageLoader;
import com.yxxinglin.xzid499447.R;

public class ImageViewActivity extends BaseActivity {

    private ZoomImageView zoomImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_mydetail_img);

        String imageUri = getIntent().getStringExtra("INTENT_KEY_IMAGE_URI");
        if (TextUtils.isEmpty(imageUri)) {
            // error occurred.
            finish();
        }

        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);

        ImageLoader.getInstance()
                .loadImage(zoomImageView, imageUri, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // A null bitmap gets the placeholder, so the view never stays blank after
                        // the load.
                        if (bitmap != null) {
                            zoomImageView.setImageBitmap(bitmap);
                        } else {
                            zoomImageView.setImageBitmap(
                                    BitmapFactory.decodeResource(
                                            ImageViewActivity.this.getResources(),
                                            R.drawable.icon_register_default_user_head));
                        }
                    }
                });
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 means the screen underneath gets no enter animation. This screen leaves with
        // big_image_exit, applied after super has started the finish.
        overridePendingTransition(0, R.anim.big_image_exit);
    }

}
