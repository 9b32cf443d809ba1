/*
 * Shows a fixed array of image URLs as grid cells, one ImageView per URL. Each cell is inflated
 * once and its ImageView is cached as the view tag. Every bind asks the shared ImageLoader to
 * display that position's URL with display options built once in the constructor, which add memory
 * and disk caching and a 100 ms fade-in.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnoVo.View.XxApplication;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

public class GameDetailImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] imageUrls;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public GameDetailImageAdapter(Context context, String[] imageUrls) {
        inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        // Built once and reused for every cell. The same default big picture is shown while loading,
        // for an empty URL and on failure.
        this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_big_pic).showImageForEmptyUri(R.drawable.icon_default_big_pic)
                .showImageOnFail(R.drawable.icon_default_big_pic).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        if (convertView == null) {
            // Inflated without a parent, so the parent does not apply the layout params of the XML
            // root.
            convertView = inflater.inflate(R.layout.item_gridview_game_detail, null);
            imageView = (ImageView) convertView.findViewById(R.id.img1);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }

        // The URL is loaded on every bind, including for reused cells, so a reused cell always
        // gets the image for its new position.
        loadImage(imageView, imageUrls[position]);

        return convertView;
    }

    private void loadImage(final ImageView imageView, String url) {
        // Visibility is set back to VISIBLE each time a cell is bound.
        imageView.setVisibility(View.VISIBLE);
        // The load is given the application context rather than the context passed to the
        // constructor.
        imageLoader.displayImage(XxApplication.appContext, url, imageView, displayOptions);
    }
}
