/*
 * Shows a set of images full screen in a swipeable pager, with one dot per image and an "n/total"
 * counter that follow the selected page. onCreate reads the "images" array and the start "index"
 * from the intent extras and builds the dots. It then attaches MyAdapter and makes this activity
 * the page listener. The download button runs DownLoadTask, which fetches the current page's image
 * on a background thread and decodes it into mBitmap. saveFile writes that bitmap as a JPEG under
 * DCIM/Camera and asks the media scanner to index it, and onDestroy recycles mBitmap.
 */
package com.callanor.app.user.activity.relax;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.ZoomImageView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class ShowLargeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ImageView[] tips;
    private ZoomImageView[] mImageViews;
    // 图片地址
    private String[] images;
    /**
     * Page to open first, read from the "index" extra.
     */
    private int index;
    private ImageView img_download;
    /**
     * Last downloaded bitmap, kept so onDestroy can recycle it.
     */
    private Bitmap mBitmap;
    private TextView tv_des;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_largeimage);

        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        img_download = (ImageView) findViewById(R.id.img_download);
        tv_des = (TextView) findViewById(R.id.tv_des);

        //初始化小图标
        Bundle bundle = getIntent().getExtras();
        images = bundle.getStringArray("images");
        index = bundle.getInt("index");
        // One dot per image, created in the same order as the pages.
        tips = new ImageView[images.length];


        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(MyApplication.getInstance().getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            // Dot 0 starts selected; onPageSelected moves the selection afterwards.
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.icon_page_sel);
            } else {
                tips[i].setBackgroundResource(R.mipmap.icon_page_nor);
            }

            // These margins go with addView and replace the 10x10 params set on the dot above.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 30;
            group.addView(imageView, layoutParams);
        }

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(index);

        // The counter is one-based: index 0 of 4 images shows "1/4".
        tv_des.setText(String.valueOf(index + 1) + "/" + String.valueOf(images.length));

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task per tap, since an AsyncTask instance can run only once.
                new DownLoadTask().execute();
            }
        });
    }

    //图片异步下载
    private class DownLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Full URL of the image, fixed on the UI thread before the background work starts.
         */
        private String url;

        @Override
        protected void onPreExecute() {
            int index = viewPager.getCurrentItem();
            // Relative paths get getApi_home() prefixed; values starting with "http" are used as
            // given.
            url = images[index].startsWith("http") ? images[index] : MyApplication.getInstance().getApi_home() + images[index];
            showCusToast("正在下载....");
        }

        @Override
        protected String doInBackground(String... strings) {
            String filename = url.substring(url.lastIndexOf("/"));
            try {
                // Any exception while fetching, decoding or saving is caught and reported as
                // "error".
                InputStream input = getImageStream(url);
                mBitmap = BitmapFactory.decodeStream(input);
                saveFile(mBitmap);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            // Compares the result string from doInBackground; anything other than "success" gives
            // the failure toast.
            if ("success".equalsIgnoreCase(s)) {
                showCusToast("成功保存到相册");
            } else {
                showCusToast("图片保存失败");
            }
        }

        InputStream getImageStream(String urlPath) throws Exception {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Waits up to 10 seconds to connect; only a 200 response yields a stream, and any
            // other code returns null.
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            return null;
        }
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its view, so identity matches a view to its page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ZoomImageView imageView = new ZoomImageView(MyApplication.getInstance().getApplicationContext());
                // An empty address leaves the page without a loaded image.
                if (!ValidUtil.checkStringNull(images[position])) {
                    Glide.with(ShowLargeImageActivity.this).load(images[position].startsWith("http") ? images[position] : MyApplication.getInstance().getApi_home() + images[position])
                            .error(R.mipmap.icon_default)
                            .placeholder(R.mipmap.icon_default)
                            .fallback(R.mipmap.icon_default)
                            .into(imageView);
                }
                ((ViewPager) container).addView(imageView, 0);
                // Tapping the image closes the viewer.
                imageView.setOnClickListener(v -> {
                    finish();
                });
                return imageView;
            } catch (Exception ex) {
                // If building the page fails, null is returned as the page object.
                return null;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the dots and the counter on the newly selected page.
        setImageBackground(arg0);
        tv_des.setText(String.valueOf(arg0 + 1) + "/" + String.valueOf(images.length));
    }

    private void setImageBackground(int selectItems) {
        // Exactly one dot, the selected one, gets the selected icon.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.icon_page_sel);
            } else {
                tips[i].setBackgroundResource(R.mipmap.icon_page_nor);
            }
        }
    }


    public void saveFile(Bitmap bm) throws IOException {
        // Creates DCIM/Camera under external storage when it is missing.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // A random UUID name means each save writes a new file rather than replacing one.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 80; the stream is flushed and closed before the scan broadcast, so the
        // file is complete when it is indexed.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        // Asks the media scanner to index the file so the gallery lists it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the downloaded bitmap's pixels and sets the field to null, so it is not recycled
        // twice.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
