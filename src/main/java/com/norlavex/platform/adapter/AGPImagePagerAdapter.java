package com.norlavex.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlavex.support.utils.ImageUtil;

/**
 * One page per image path or URL; each page's image is loaded by ImageUtil. A null array gives no
 * pages.
 */
public class AGPImagePagerAdapter extends PagerAdapter {

    private Context context;

    private String[] images;

    public AGPImagePagerAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return null == images ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        container.addView(imageView);
        ImageUtil.uriToBitmap(images[position], new ImageUtil.OnLoadImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A failed load (null) leaves the page empty.
                imageView.setImageBitmap(bitmap);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
