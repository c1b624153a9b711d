/*
 * Receives the pictures as a parcelable list, builds one ImageFilterView per picture in a
 * ViewPager and keeps an "n/N" counter in the title. Tapping done collects each page's picture
 * with its chosen filter and renders them with GPUImage on a background thread. Back on the UI
 * thread it posts the sticky event and closes. The pages list is the shared state, and its order
 * is the order of the incoming list, the pager and the output list.
 */
package com.vallerel.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.album.event.AlbumFilterPictureEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.filter.filter.GPUImageFilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.greenrobot.eventbus.EventBus;

/**
 * Filter step before pictures are uploaded to an album: one ImageFilterView page per picture.
 * "完成" renders each picture with its chosen filter into the filter cache, then hands the list
 * back to AlbumPicUploadActivity as a sticky AlbumFilterPictureEvent.
 */
public class AlbumFilterActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_PICTURES = "pictures";

    /**
     * Filled once in onCreate and not changed afterwards, so a pager position indexes straight
     * into it.
     */
    private final List<ImageFilterView> pages = new ArrayList<>();
    private TextView tvTitle;
    private TextView tvDone;

    public static void launch(BaseActivity context, List<AlbumPictureBean> pictures) {
        Intent intent = new Intent(context, AlbumFilterActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type; the list
        // is parceled, so filterType, which the bean does not write to the parcel, does not
        // survive this trip.
        intent.putParcelableArrayListExtra(EXTRA_PICTURES, new ArrayList<>(pictures));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_album_filter);
        List<AlbumPictureBean> pictures = getIntent().getParcelableArrayListExtra(EXTRA_PICTURES);
        // A launch without the extra gives an empty pager and an empty title rather than a crash.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar; the right padding spaces the done button from the edge.
        toolbar.setPadding(0, styleNumbers.statusBarHeight, styleNumbers.DP_16, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        tvDone = findViewById(R.id.tv_done);
        MethodBean.setTextViewSize_32(tvDone);
        tvDone.setOnClickListener(this);

        for (AlbumPictureBean picture : pictures) {
            pages.add(new ImageFilterView(this, picture));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageFilterViewAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }
        });
        // onPageSelected is not called for the first page, so the counter is set by hand; with
        // three pictures it reads 1/3.
        setIndicator(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            // Disabled for good, because the activity finishes once processing ends; this keeps a
            // second tap from starting another render.
            tvDone.setEnabled(false);
            showLoadingDialog("正在处理图片...");
            List<AlbumPictureBean> pictures = new ArrayList<>();
            for (ImageFilterView page : pages) {
                pictures.add(page.getFilterPicture());
            }
            // Rendering and file writes run off the main thread, and the event is posted and the
            // screen closed back on it, only after every picture has been tried.
            new Thread(() -> {
                applyFilters(pictures);
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    EventBus.getDefault().postSticky(new AlbumFilterPictureEvent(pictures));
                    finish();
                });
            }).start();
        }
    }

    private void setIndicator(int position) {
        // Positions start at zero, so page 0 of 4 shows 1/4.
        tvTitle.setText(pages.isEmpty() ? "" : (position + 1) + "/" + pages.size());
    }

    /**
     * Writes every picture that has a filter other than the original into the filter cache and
     * points its localPath at the new file; a picture that cannot be rendered keeps its original.
     */
    private void applyFilters(List<AlbumPictureBean> pictures) {
        File dir = new File(CommonAppConfig.FILTER_CACHE_PATH);
        GPUImage gpuImage = new GPUImage(this);
        // One timestamp for the whole batch plus the index keeps file names unique within it, for
        // example filter_<time>_2.jpg for the third picture.
        long time = System.currentTimeMillis();
        for (int i = 0; i < pictures.size(); i++) {
            AlbumPictureBean picture = pictures.get(i);
            // Skips pictures with no filter (null fails instanceof) or with the original filter,
            // leaving their localPath as it was.
            if (!(picture.getFilterType() instanceof GPUImageFilterTools.FilterType)
                    || picture.getFilterType() == GPUImageFilterTools.FilterType.NORMAL) {
                continue;
            }
            // A missing or undecodable file gives null and is skipped.
            Bitmap source = BitmapFactory.decodeFile(picture.getLocalPath());
            if (source == null) {
                continue;
            }
            // One GPUImage is reused for every picture, so the previous image is cleared before
            // the next filter and bitmap are set.
            gpuImage.deleteImage();
            gpuImage.setFilter(GPUImageFilterTools.createFilterForType(this, (GPUImageFilterTools.FilterType) picture.getFilterType()));
            gpuImage.setImage(source);
            Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
            if (filtered == null) {
                continue;
            }
            // The cache folder is made only once a filtered bitmap is ready; if it cannot be made
            // the loop stops, and every later picture keeps its original path.
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtils.e(TAG, "cannot create " + dir);
                return;
            }
            File out = new File(dir, "filter_" + time + "_" + i + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // JPEG at quality 90; localPath is switched only if opening the stream and writing
                // it throw nothing, so an exception leaves the original path.
                filtered.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                picture.setLocalPath(out.getAbsolutePath());
            } catch (Exception e) {
                LogUtils.e(TAG, "filter save failed: " + e.getMessage());
            }
        }
    }
}
