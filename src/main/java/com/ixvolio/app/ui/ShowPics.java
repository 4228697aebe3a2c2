/*
 * Shows the pictures listed in the "SHOWIMAGES" extra in a ViewPager, one page per entry, with a
 * row of dot indicators under it. Each page is built once in onCreate; showPicture loads paths
 * under the app's external picture folder straight from the file, and any other entry by URL with
 * a progress bar that ImageTaskOnCompleteListener hides when loading finishes. onPageSelected
 * moves the highlighted dot. onPause clears every image view and empties its slot in mSmartImages;
 * onResume then reloads each empty slot into the same page view. When the extra is missing, the
 * activity shows a toast and finishes.
 */
package com.ixvolio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvolio.app.R;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.widget.TouchSmartImageView;
import com.loopj.android.image.SmartImageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPics extends CommonBaseActivity {

    private static final String LOG_TAG = "ShowPics";

    /**
     * Created per remote picture and given that page's progress bar, so each page hides only its
     * own spinner.
     */
    public class ImageTaskOnCompleteListener extends SmartImageTask.OnCompleteListener{
        private ProgressBar mProbar;

        public ImageTaskOnCompleteListener(ProgressBar probar){
            this.mProbar = probar;
        }
        @Override
        public void onComplete() {
            this.mProbar.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Serves a fixed list of prebuilt page views; instantiateItem attaches the stored view and
     * returns that same object, which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        // 界面列表
        private List<View> mListViews;
        // Context
        private Context context;

        public ViewPagerAdapter(Context context, List<View> mListViews) {
            this.mListViews = mListViews;
            this.context = context;
        }

        public int getCount() {
            return mListViews.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }
    }

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The dot count equals the picture count, so the loop covers every dot; with three
         * pictures and page 1 selected, dot 1 gets page_now and dots 0 and 2 get page.
         */
        public void onPageSelected(int arg0) {
            Log.d("CommonBaseActivity", "onPageSelected:index," + arg0);
            for (int i = 0; i < mOriginalImagesUrl.length; i++) {
                if (i == arg0)
                    mIndexImages[i].setBackgroundResource(R.drawable.page_now);
                else
                    mIndexImages[i].setBackgroundResource(R.drawable.page);
            }

        }
    }

    private ViewPager mViewPager;
    /**
     * One dot per picture, in page order.
     */
    private ImageView[] mIndexImages = null;
    private ViewGroup mGroup = null;
    /**
     * One slot per picture; null means the image was released and onResume must load it again.
     */
    private TouchSmartImageView[] mSmartImages = null;
    private String[] mImagesUrl = null;
    private String[] mEditUrl = null;
    private int currIndex = 0;
    private ArrayList mCacheMap = new ArrayList();

    private boolean isEditable = false;
    private String[] mOriginalImagesUrl = null;

    private static final int PAINT_RESULT_CODE = 200;

    /**
     * 获取http图片地址
     * */
    private String getHttpPicUrl(String url) {
        // The url must not be null. A relative path such as "a/b.jpg" becomes
        // ApiConst.PIC_BASE_URL + "a/b.jpg"; anything starting with "http", including "https", is
        // used unchanged.
        if (!url.startsWith("http")) {
            return ApiConst.PIC_BASE_URL + url;
        }
        return url;
    }

    private boolean isLocalPic(String picUrl) {
        if (picUrl == null) {
            return false;
        }
        // A path is local only when it lies under external storage + "/" + APP_DIR + "/picture/";
        // null is treated as remote.
        String locPicStart = Environment.getExternalStorageDirectory()
                + "/" + ApiConst.APP_DIR + "/picture/";
        return picUrl.startsWith(locPicStart);
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setView(R.layout.showpics);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        this.isEditable = extras.getBoolean("ISCHANGEABLE");
        this.mOriginalImagesUrl = extras.getStringArray("SHOWIMAGES");
        String titleStr = intent.getStringExtra("MANAGE_TASK_TITLE");
        if(titleStr != null) {
            this.setTitle(titleStr);
        }
        // The else branch keeps the rest of onCreate from running on a null array, because
        // finish() does not return from this method.
        if (this.mOriginalImagesUrl == null)
        {
            Toast.makeText(this, "参数不合法，请重试!", Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            mImagesUrl = new String[this.mOriginalImagesUrl.length];
            mEditUrl = new String[this.mOriginalImagesUrl.length];

            mGroup = (ViewGroup) findViewById(R.id.manage_task_viewGroup);
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            if (!isEditable)
            {
                this.setRightInfo(0);
            }

            LayoutInflater flater = LayoutInflater.from(ShowPics.this);
            ArrayList<View> viewlist = new ArrayList<View>();

            mIndexImages = new ImageView[this.mOriginalImagesUrl.length];
            mSmartImages = new TouchSmartImageView[this.mOriginalImagesUrl.length];
            ViewPagerAdapter adapter = new ViewPagerAdapter(ShowPics.this, viewlist);
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            this.setRightInfo(0);
            // Each pass inflates one page, starts its picture load and adds its dot; only dot 0
            // starts highlighted, matching the page the pager opens on.
            for (int i = 0; i < this.mOriginalImagesUrl.length; i++)
            {
                View view = flater.inflate(R.layout.taskpic, null);
                viewlist.add(view);
                showPicture(i, view);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                ImageView image = new ImageView(ShowPics.this);

                if (i == 0)
                    image.setBackgroundResource(R.drawable.page_now);
                else
                    image.setBackgroundResource(R.drawable.page);

                mGroup.addView(image, params);
                mIndexImages[i] = image;
            }
            // The adapter keeps a reference to viewlist, so it is attached only after the loop has
            // filled the list and getCount is final.
            mViewPager.setAdapter(adapter);
        }
    }

    @Override
    protected void handleRight(){
    }

    @Override
    protected void onDestroy() {
        // Releases the image views, clears the dot backgrounds and recycles any bitmap in
        // mCacheMap that is not already recycled, then empties that list.
        super.onDestroy();
        Bitmap bmp = null;
        for (int i = 0; this.mSmartImages != null && i < this.mSmartImages.length; i++)
        {
            if (this.mSmartImages[i] != null)
            {
                this.mSmartImages[i].setImageBitmap(null);
                this.mSmartImages[i] = null;
            }
        }
        for (int i = 0; mIndexImages != null && i < mIndexImages.length; i++)
        {
            if (mIndexImages[i] != null) {
                mIndexImages[i].setBackgroundDrawable(null);
                mIndexImages[i] = null;
            }
        }
        for (int i = 0; i < mCacheMap.size(); i++)
        {
            bmp = (Bitmap) mCacheMap.get(i);
            if (bmp != null && !bmp.isRecycled())
            {
                bmp.recycle();
                bmp = null;
            }
        }
        mCacheMap.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bitmap bmp = null;
        // The views are released on pause and set to null; onResume reloads them from the pages.
        for (int i = 0; this.mSmartImages != null && i < this.mSmartImages.length; i++)
        {
            if (this.mSmartImages[i] != null)
            {
                this.mSmartImages[i].setImageBitmap(null);
                this.mSmartImages[i] = null;
            }
        }
        for (int i = 0; i < mCacheMap.size(); i++)
        {
            bmp = (Bitmap) mCacheMap.get(i);
            if (bmp != null && !bmp.isRecycled())
            {
                bmp.recycle();
                bmp = null;
            }
        }
        mCacheMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when onCreate finished early for lack of pictures, and the loop then
        // does nothing. Right after onCreate every slot is filled, so nothing is loaded twice;
        // only slots emptied by onPause are reloaded, using the page view the adapter still holds.
        ViewPagerAdapter adapter = mViewPager != null ? (ViewPagerAdapter) mViewPager.getAdapter() : null;
        for (int i = 0; adapter != null && this.mSmartImages != null && i < this.mSmartImages.length; i++)
        {
            if (this.mSmartImages[i] == null)
            {
                showPicture(i, adapter.mListViews.get(i));
            }
        }
    }

    /** Loads picture i into its page view and keeps the image view in mSmartImages. */
    private void showPicture(int i, View view) {
        TouchSmartImageView smartImageView = (TouchSmartImageView) view.findViewById(R.id.image_task_show);
        ProgressBar loadingbar = (ProgressBar) view.findViewById(R.id.progress_task_loading);
        // A local file is shown at once, so its progress bar is hidden; a remote picture keeps the
        // bar visible until the completion listener hides it.
        if(isLocalPic(mOriginalImagesUrl[i])){
            smartImageView.setImageURI(Uri.fromFile(new File(mOriginalImagesUrl[i])));
            loadingbar.setVisibility(ProgressBar.GONE);
        }else{
            loadingbar.setVisibility(ProgressBar.VISIBLE);
            smartImageView.setImageUrl(getHttpPicUrl(mOriginalImagesUrl[i]), new ImageTaskOnCompleteListener(loadingbar));
        }
        mSmartImages[i] = smartImageView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_pics, menu);
        return true;
    }
}
