/*
 * A three-page guide dialog. A ViewPager shows the pages, a row of dots tracks the current page,
 * and there are two buttons. The constructor must inflate the layout first, then build pages and
 * dots, then attach the adapter, and finally wire the buttons, because each step uses views found
 * by the one before. Each button dismisses dialog 1024001 through ActionTracker and then runs the
 * matching listener from the DialogConfig, if it has one. That id is the same one SeniorVersionAop
 * uses to show its payment prompt.
 */
package com.alnoVo.seniorservice;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.appmanager.DotIndicator;
import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder.DialogConfig;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import com.alnoVo.util.GuidePageTransformer;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class SeniorServiceGuideDialog extends BaseDialog {

    private Context context;
    private TextView negativeButton;
    private TextView positiveButton;
    private ViewPager viewPager;
    /**
     * Informational only, because the loops and arrays below hard-code 3 instead of reading this
     * field.
     */
    private final int pageCount = 3;
    private LinearLayout dotRoot;
    /**
     * Dots and pages are filled by index in initPages, so dots[i] always belongs to pages[i].
     */
    private final ImageView[] dots = new ImageView[3];
    private final View[] pages = new View[3];
    /**
     * The adapter serves the prebuilt page views directly, and each view is its own page key,
     * which is why isViewFromObject compares by identity.
     */
    public PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager adds and removes the same view instances as pages scroll in and out, so a
            // page keeps its state between visits.
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }
    };

    /**
     * The call order matters: initPages adds dots to dotRoot and initPager uses viewPager, and
     * both fields are set only by initViews.
     */
    public SeniorServiceGuideDialog(Context context, DialogConfig c) {
        super(context, c);
        this.context = context;
        this.initViews();
        this.initPages();
        this.initPager();
        this.setClickListeners();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();
        // windowParams is the base dialog's parameter object, so these changes take effect after
        // super has filled in its defaults.
        WindowManager.LayoutParams attributes = windowParams;
        attributes.dimAmount = 0.5f;
        // Flag value 2 is WindowManager's dim-behind flag, which makes the 0.5 dimAmount above
        // take effect.
        attributes.flags += 2;
        attributes.flags += 2048;
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_senior_service_guide, this);
        this.negativeButton = (TextView) this.findViewById(R.id.button_negative);
        this.positiveButton = (TextView) this.findViewById(R.id.button_positive);
        this.viewPager = (ViewPager) this.findViewById(R.id.guide_view_pager);
        this.dotRoot = (LinearLayout) this.findViewById(R.id.guide_view_pager_dot_root);
    }

    public void initPages() {
        int i = 0;
        while (i < 3) {
            final ImageView dot = new ImageView(this.context);
            // The dot size is 6 dp in pixels. At density 3.0 that is 18 px, with 9 px margins on
            // each side, so neighbouring dots are 18 px apart.
            int i2 = (int) (6.0f * ScreenUtils.getDensity());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2, i2);
            layoutParams.leftMargin = i2 / 2;
            layoutParams.rightMargin = i2 / 2;
            dot.setLayoutParams(layoutParams);
            this.dots[i] = dot;
            this.dotRoot.addView(this.dots[i]);
            final ImageView imageView = new ImageView(this.context);
            final TextView textView = new TextView(this.context);
            // If the index were ever outside 0 to 2, the id would stay 0 and the text would stay
            // empty.
            int drawableId = 0;
            switch (i) {
                case 0:
                    drawableId = R.drawable.image_senior_service_guild_0;
                    textView.setText("\u89e3\u9501\u9ad8\u7ea7\u4f1a\u5458\u670d\u52a1\uff0c\u53ef\u4f7f\u7528\u5404\u7c7b\u7279\u8272\u6e38\u620f\u811a\u672c\uff0c\u6302\u673a\u3001\u5237\u4efb\u52a1\uff0c\u89e3\u653e\u53cc\u624b\u4e0d\u662f\u68a6\u3002");
                    break;
                case 1:
                    drawableId = R.drawable.image_senior_service_guild_1;
                    textView.setText("\u89e3\u9501\u9ad8\u7ea7\u4f1a\u5458\uff0c\u7545\u60f3\u591a\u79cd\u6e38\u620f\u52a0\u901f\u5668\uff0c\u4e00\u952e\u968f\u5fc3\u8c03\u6574\u901f\u5ea6\uff0c\u60f3\u600e\u4e48\u73a9\u5c31\u600e\u4e48\u73a9\u3002");
                    break;
                case 2:
                    drawableId = R.drawable.image_senior_service_guild_2;
                    textView.setText("\u89e3\u9501\u9ad8\u7ea7\u4f1a\u5458\uff0c\u53bb\u9664\u5404\u7c7b\u70e6\u4eba\u7684\u5e7f\u544a\uff0c\u8fd8\u4f60\u4e00\u4e2a\u6e05\u51c0\u7684\u6e38\u620f\u65f6\u5149\u3002");
                    break;
            }

            // A missing or undecodable drawable only prints a stack trace, so the page is still
            // built with a blank image.
            try {
                imageView.setImageResource(drawableId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // -1 and -2 are the match_parent and wrap_content layout sizes: full width, and height
            // fitted to the content.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.xx_standard_color_gray1));
            textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            linearLayout.addView(textView);
            // The image is full width and a fixed 152 dp tall, with FIT_XY stretching it to fill
            // that box. It sits 10 dp below the text.
            final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, ScreenUtils.dip2px(this.context, 152.0f));
            layoutParams1.topMargin = ScreenUtils.dip2px(this.context, 10.0f);
            imageView.setLayoutParams(layoutParams1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            linearLayout.addView(imageView);
            this.pages[i] = linearLayout;
            ++i;
        }

        // Marks the first dot at start-up, because the page listener only fires on later page
        // changes.
        DotIndicator.selectDot(this.context, this.dots, 0);
    }

    public void initPager() {
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setPageTransformer(true, new GuidePageTransformer());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot row in step with the page, whether the page changed by swipe or by
                // code.
                DotIndicator.selectDot(context, dots, position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Despite the name, this only asks ActionTracker to dismiss dialog 1024001. It runs before the
     * caller's listener on both buttons.
     */
    private void reportGuideClick() {
        ActionTracker.getInstance().dismissDialog(1024001, true);
    }

    private void setClickListeners() {
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportGuideClick();
                // dialogConfig comes from BaseDialog and is cast to this package's DialogConfig.
                // Either listener may be null, and then the click only dismisses.
                if (((DialogConfig) SeniorServiceGuideDialog.this.dialogConfig).positiveListener != null) {
                    ((DialogConfig) SeniorServiceGuideDialog.this.dialogConfig).positiveListener.onClick(v);
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportGuideClick();
                if (((DialogConfig) SeniorServiceGuideDialog.this.dialogConfig).negativeListener != null) {
                    ((DialogConfig) SeniorServiceGuideDialog.this.dialogConfig).negativeListener.onClick(v);
                }
            }
        });
    }
}
