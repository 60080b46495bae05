/*
 * Binds one question message to an existing layout: the constructor finds a text view and a
 * ViewPager inside the given view and builds image display options shared by every page. setData
 * shows the question text and installs a new pager adapter over the message's file list. The inner
 * adapter inflates one page per file and asks the Universal Image Loader singleton to load that
 * file's image into the page. The loader's callbacks show or hide a progress bar on each page.
 * Each setData call replaces the adapter, so the pager only ever shows the latest message.
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photoselector.R;
import com.pelbetia.info.AskDoctorMessageInfo;

import java.util.List;

public class ChatScrollView {
    private Context context;
    private ViewPager pager;
    private TextView tv_question;
    /**
     * Built once per instance and reused for every page load; it caches loads on disc, decodes
     * into RGB_565 and shows the launcher icon when the URI is empty or the load fails.
     */
    DisplayImageOptions options;
    /**
     * The given view must already contain tv_question and pager children; the Context taken from
     * it is later used to inflate the pages.
     */
    public ChatScrollView(View view) {
        context= view.getContext();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        tv_question= (TextView)view.findViewById(zjtr.client.android.R.id.tv_question);
        pager= (ViewPager) view.findViewById(zjtr.client.android.R.id.pager);

    }
    public void setData(AskDoctorMessageInfo info){
        tv_question.setText(info.question);
        // The file list is handed to the adapter as is, so its size fixes the number of pages.
        pager.setAdapter(new ImagePagerAdapter(info.files));
    }
    private class ImagePagerAdapter extends PagerAdapter {
        private  List<AskDoctorMessageInfo.FileInfo> files;
        public ImagePagerAdapter(List<AskDoctorMessageInfo.FileInfo> files) {
            this.files = files;
        }
        @Override
        public int getCount() {
            // The page count follows the list passed to setData; an empty list yields a pager with
            // no pages.
            return files.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its own root view, which is the object instantiateItem
            // returns.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; container.addView below attaches it.
            View imageLayout = LayoutInflater.from(context).inflate(zjtr.client.android.R.layout.activity_chat_item_img, null);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(zjtr.client.android.R.id.image);
            final ProgressBar bar = (ProgressBar) imageLayout.findViewById(zjtr.client.android.R.id.loading);

            // The URI is a fixed base plus this file's filename; each listener changes only the
            // bar of its own page, which is captured as final.
            ImageLoader.getInstance().displayImage("https://203.0.113.1/" + files.get(position).filename, imageView, options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure, and on cancel below, the bar is hidden and the image is
                            // set to a transparent drawable.
                            bar.setVisibility(View.GONE);
                            ((ImageView) view).setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            bar.setVisibility(View.GONE);
                            ((ImageView) view).setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    });
            // The page must be added to the container before it is returned, and destroyItem
            // removes the same view.
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
