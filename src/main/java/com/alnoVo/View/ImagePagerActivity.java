/*
 * Shows a full-screen, swipeable pager of images whose URLs come from the "urls" extra, opening at
 * the "position" extra. One page layout per URL is inflated up front and reused by the adapter.
 * The adapter loads each image through ImageLoader and, once a bitmap arrives, attaches
 * PhotoViewAttacher for zooming. It also keeps a BitmapDrawable per page, which onDestroy recycles
 * before dropping every reference. Tapping a loaded photo closes the viewer.
 */
package com.alnoVo.View;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener{



    private  android.support.v4.view.ViewPager  viewPager;
    private ImagePagerAdapter adapter;
    private LayoutInflater inflater;
    private List<View> imageViews;
    private TextView pageText;
    private String[] imageUrls;
    /**
     * Parallel to imageUrls; an entry stays null until that page's bitmap has loaded.
     */
    private Drawable[] drawables;
    /**
     * Collects the ImageViews whose bitmaps loaded, in the order they arrived.
     */
    private ArrayList<ImageView> loadedViews = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_inputsystem_pic_show_viewpager);
        inflater = getLayoutInflater();
        viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.viewpager_pic);
        pageText = (TextView) findViewById(R.id.tv_page);
        imageViews = new ArrayList<View>();


        // With no URLs the activity finishes at once, and imageUrls, drawables and adapter stay
        // unset.
        if (getIntent().getExtras().getStringArray("urls") ==null ||
                getIntent().getExtras().getStringArray("urls").length==0) {

            finish();

        }else{

            imageUrls = getIntent().getExtras().getStringArray("urls");
            drawables = new Drawable[imageUrls.length];
            // Falls back to the first page when no position is given.
            int position = getIntent().getExtras().getInt("position", 0);
            for (String url : imageUrls) {
                // Inflated without a parent; the adapter attaches each layout to the pager itself.
                // The URL tag ties a page back to its image.
                View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
                imageLayout.setTag(url);
                imageViews.add(imageLayout);
            }

            adapter = new ImagePagerAdapter();

            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(position);

        }

    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {

    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

    }

    @Override
    public void onPageSelected(int paramInt) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Each drawable that loaded has its bitmap recycled. Null entries for pages that never
            // loaded are skipped, and the cast sits in its own try so any other kind of drawable
            // is skipped too.
            for(Drawable drawable : this.drawables) {
                BitmapDrawable bitmapDrawable;
                try {
                    bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable == null) {
                        continue;
                    }
                }catch (Exception e){
                    continue;
                }
                bitmapDrawable.setCallback(null);
                bitmapDrawable.getBitmap().recycle();

            }

            // Clearing the list and notifying the adapter makes getCount report 0. Later adapter
            // calls then find null fields and take their guarded branches.
            imageViews.clear();
            adapter.notifyDataSetChanged();
            adapter = null;
            viewPager = null;
            imageViews = null;
            imageUrls= null;
            drawables = null;
            loadedViews = null;
            inflater = null;
            pageText = null;
            System.gc();

        }catch (Exception e){

        }
        overridePendingTransition(0, R.anim.big_image_exit);
    }

    public void onClickBack(View view) {
        finish();
    }


    public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter{

        /**
         * Holds only the attacher made for the most recently loaded image.
         */
        uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
        ImageLoader imageLoader =  ImageLoader.getInstance();
        @Override
        public int getCount() {
            // Reports 0 pages once onDestroy has nulled the list.
            return  imageViews==null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            if(view!=null){
                (( android.support.v4.view.ViewPager) container).removeView(view);
            }

        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object o) {
            if(pageText!=null){
                // Shows a 1-based counter. With 5 URLs, page 0 gives 1%6 = "1/5" and page 4 gives
                // 5%6 = "5/5". Because i is below the length, the modulo never changes the value.
                pageText.setText((i+1)%(imageUrls.length+1)+"/"+imageUrls.length);
                super.setPrimaryItem(viewGroup, i, o);
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // After onDestroy a blank View is returned, so the pager never receives null.
            if(imageViews==null){
                View view = new View(ImagePagerActivity.this);
                return view;
            }else{
                // Pages are not created fresh; the layout inflated in onCreate for this index is
                // handed back each time.
                View imageLayout = imageViews.get(position);

                final ProgressBar loadingBar = (ProgressBar)imageLayout
                        .findViewById(R.id.view_loading);
                loadingBar.setVisibility(View.VISIBLE);

                final ImageView imageView = (ImageView) imageLayout
                        .findViewById(R.id.image);

                com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_default_big_pic)
                        .showImageForEmptyUri(R.drawable.icon_default_big_pic)
                        .showImageOnFail(R.drawable.icon_default_big_pic)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();



                // The index is already below the length, so the modulo leaves it as is.
                imageLoader.displayImage(XxApplication.appContext, imageUrls[
                        position % imageUrls.length], imageView, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {

                        ImageView imageView = (ImageView) loadedView;
                        // Acts only while the activity is alive and a bitmap came back; on failure
                        // the default image from options stays up.
                        if(imageViews != null && loadedImage!=null ) {
                            //解决某些情形下的NPE问题
                            loadingBar.setVisibility(View.GONE);
                            imageView.setImageBitmap(loadedImage);
                            // Removing before adding keeps addView from failing on a layout that
                            // already has a parent.
                            container.removeView(imageViews.get(position));
                            container.addView(imageViews.get(position));
                            photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
                            photoAttacher.setOnMatrixChangeListener(new PhotoRectListener());
                            photoAttacher.setOnPhotoTapListener(new PhotoTapListener());
                            // Stored so onDestroy can recycle this bitmap.
                            drawables[position] = new BitmapDrawable(loadedImage);
                            // Replaces the entry at this index when one is there, otherwise
                            // appends. For example, with 2 entries and a load at position 3, the
                            // view lands at index 2, so a list index need not equal the page
                            // position.
                            if (position < loadedViews.size()) {
                                if (loadedViews.get(position) != null) {
                                    loadedViews.set(position, imageView);
                                } else {
                                    loadedViews.add(imageView);
                                }
                            } else {
                                loadedViews.add(imageView);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                // The page is attached right away with its loading bar showing; the load callback
                // re-attaches it once the bitmap is set.
                container.removeView(imageViews.get(position));
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

        }
    }




    private class PhotoRectListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener{

        @Override
        public void onMatrixChanged(RectF rectF) {

        }
    }


    private class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener{

        @Override
        public void onPhotoTap(View view, float v, float v2) {

            v *= 100;
            v2 *= 100;

            // Any tap on a loaded photo closes the viewer; the scaled coordinates are not read
            // afterwards.
            finish();
        }
    }


}
