/*
 * A two-page guide overlay for the volume settings: a ViewPager of image pages with dot indicators
 * and a caption that changes per page. The constructor runs inflation, page building, pager setup
 * and listener binding in that order, because each step uses views found or built by the one
 * before. All three buttons call the dismiss listener, so setDismissView must be called before any
 * button is pressed. Two of the buttons also store whether the guide should show again.
 */
package com.alnoVo.volume;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.appmanager.DotIndicator;
import com.alnoVo.prefs.PrefsUtil;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import com.alnoVo.util.DrawableLoader;
import com.alnoVo.util.GuidePageTransformer;
import com.yxxinglin.xzid499447.R;

public class VolumeSettingGuideBView extends FrameLayout {

    private final String TAG = "VolumeSettingGuideBView";
    private Context context;
    private OnDismissListener dismissListener;
    private View closeButton;
    private ViewPager viewPager;
    /**
     * PAGE_COUNT sizes both arrays, and the adapter's count comes from pageViews, so the number of
     * pages and dots stays equal. The switch in initPages covers only indexes 0 and 1; any other
     * index keeps drawable id 0.
     */
    private final int PAGE_COUNT = 2;
    private final ImageView[] dotViews = new ImageView[PAGE_COUNT];
    private final View[] pageViews = new View[PAGE_COUNT];
    private TextView contentText;
    private TextView noPromptButton;
    private TextView knowButton;
    private LinearLayout dotRoot;


    public interface OnDismissListener {
        void dismiss();
    }

    public VolumeSettingGuideBView(Context context) {
        super(context);
        this.context = context;
        initWidget();
        initPages();
        initViewPager();
        bindListeners();
        Log.i(TAG, "VolumeSettingGuideBaseView");
    }

    public void initWidget() {
        // The layout is inflated into this FrameLayout, and the later init steps use the views
        // found here.
        LayoutInflater.from(context).inflate(R.layout.view_volume_setting_guide, this);
        closeButton = findViewById(R.id.btn_close);
        contentText = (TextView) findViewById(R.id.xx_volume_setting_guide_tv_content);
        noPromptButton = (TextView) findViewById(R.id.xx_volume_setting_guide_no_prompt);
        knowButton = (TextView) findViewById(R.id.xx_volume_setting_guide_i_know);
        viewPager = (ViewPager) findViewById(R.id.xx_volume_setting_guide_view_pager);
        dotRoot = (LinearLayout) findViewById(R.id.xx_volume_guide_view_pager_dot_root);
        Log.i(TAG, "initWidget");
    }

    public void initPages() {
        for (int i = 0; i < PAGE_COUNT; i++) {
            // For each page, a dot is created and appended to the dot row. An ImageView holding
            // that page's background drawable becomes the page view.
            dotViews[i] = DotIndicator.createDot(context);
            dotRoot.addView(dotViews[i]);
            ImageView imageView = new ImageView(context);
            int drawableId = 0;
            switch (i) {
                case 0:
                    drawableId = R.drawable.bg_volume_guide_1;
                    break;
                case 1:
                    drawableId = R.drawable.bg_volume_guide_2;
            }
            // If the drawable fails to load, the exception is dropped and the page keeps an
            // ImageView with no image.
            try {
                Drawable drawable = DrawableLoader.load(context, drawableId);
                imageView.setImageDrawable(drawable);
            } catch (Exception e) {

            }
            pageViews[i] = imageView;
        }
        // The first dot is selected to match the pager's initial page 0. The caption is set only
        // when a page is selected later.
        DotIndicator.selectDot(context, dotViews, 0);
        Log.i(TAG, "initViewPage");
    }

    public void setDismissView(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        Log.i(TAG, "setDismissView");
    }

    public void initViewPager() {
        // pagerAdapter is a field initializer, so it already exists when the constructor calls
        // this method.
        viewPager.setAdapter(pagerAdapter);
        // Passing true makes the pager draw pages in reverse order, and the transformer animates
        // page transitions.
        viewPager.setPageTransformer(true, new GuidePageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int state) {
                // The parameter is the selected page index. For example, swiping to the second
                // page passes 1, which selects the second dot and shows the second caption.
                DotIndicator.selectDot(context, dotViews, state);
                switch (state) {
                    case 0:
                        contentText.setText(R.string.volume_setting_guide_content1);
                        break;
                    case 1:
                        contentText.setText(R.string.volume_setting_guide_content2);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        Log.i(TAG, "setViewPager");
    }


    private void bindListeners() {
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismissListener is null until setDismissView is called, so a click before that
                // throws a NullPointerException.
                dismissListener.dismiss();
                Log.i(TAG, "click mCloseBtn");
            }
        });
        noPromptButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "mNegativeBtn");
                dismissListener.dismiss();
                PrefsUtil.putBoolean("IS_SHOW_VOLUME_SETTING_GUIDE", false);
            }
        });

        knowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i(TAG, "click mPostiveBtn");
                dismissListener.dismiss();
                PrefsUtil.putBoolean("IS_SHOW_VOLUME_SETTING_GUIDE", true);
            }
        });
    }

    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns each page view as its own key, so an identity comparison
            // matches a key to its view.
            return arg0 == arg1;
        }

        // This removes the view at the given position. The same views stay in pageViews and are
        // added again by instantiateItem, so pages are never rebuilt.
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews[arg1]);
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        // This adds the prebuilt view for the given position to the pager container and returns it
        // as the key.
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews[arg1]);
            return pageViews[arg1];
        }
    };

}
