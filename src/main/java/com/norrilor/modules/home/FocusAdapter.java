/*
 * Pager adapter for the home focus images that loops endlessly: it reports Integer.MAX_VALUE pages
 * and maps page p to images[p % n]. Each page is a new ImageView filled through ResourceRequest,
 * and pages whose image has a usable url open ArticleActivity with that url and title. destroyItem
 * removes the view, so only pages the pager keeps alive stay attached.
 */
package com.norrilor.modules.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.modules.exhibition.ArticleActivity;
import com.norrilor.modules.home.data.FocusImage;
import com.norrilor.util.StringUtil;

/**
 * 焦点图适配器，无限轮播：FocusView从 50000*n 开始，第position页显示 position % n 张图
 */
public class FocusAdapter extends PagerAdapter {
    private Context context;
    private FocusImage[] images;

    public FocusAdapter(Context context, FocusImage[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // An empty array yields 0 pages, which also keeps instantiateItem from ever computing
        // position % 0.
        return images.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, pages 150000, 150001 and 150002 show images 0, 1 and 2, and the cycle
        // repeats.
        final FocusImage image = images[position % images.length];
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceRequest.setImageViewDrawable(image.getImg(), 0, imageView);
        //有链接的焦点图，点击打开文章
        if (StringUtil.isAvailable(image.getUrl())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("url", image.getUrl());
                    intent.putExtra("title", image.getTitle());
                    context.startActivity(intent);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
