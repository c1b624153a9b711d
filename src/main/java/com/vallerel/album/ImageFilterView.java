/*
 * One page of the picture filter screen: a GPUImageView preview of the picture's local file above
 * a horizontal strip of filters from AlbumFilterItemAdapter. When the adapter reports a newly
 * checked item, its index selects an entry in FilterData.filters, a matching GPUImage filter is
 * created and applied to the preview, and the filter type is stored on picInfo. getFilterPicture
 * returns that same bean, so the caller reads each page's choice from it.
 */
package com.vallerel.album;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.commonmodle.R;
import com.vallerel.filter.filter.FilterData;
import com.vallerel.filter.filter.GPUImageFilterTools;
import com.vallerel.filter.filter.bean.FilterEffect;
import com.vallerel.view.BaseView;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageFilterView extends BaseView {
    private final StyleNumbers style = StyleNumbers.I();
    private AlbumFilterItemAdapter adapter;
    private final AlbumPictureBean picInfo;
    private GPUImageView givPreview;
    private GPUImageFilterTools.FilterAdjuster adjuster;

    public ImageFilterView(Activity context, AlbumPictureBean picInfo) {
        super(context);
        this.picInfo = picInfo;
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_album_item_filter_preview;
    }

    private void initView() {
        givPreview = findView(R.id.giv_image);
        MethodBean.setMargin(givPreview, style.DP_16, style.DP_16, style.DP_16, style.DP_16);
        givPreview.setImage(new File(picInfo.getLocalPath()));
        RecyclerView rvFilters = findView(R.id.rv_filters);
        rvFilters.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Every item gets style.DP_16 above, style.DP_20 below and style.DP_16 on the right, but
        // only the first item gets style.DP_16 on the left, so the gaps between items and at both
        // ends are all style.DP_16 wide.
        rvFilters.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = style.DP_16;
                outRect.bottom = style.DP_20;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = style.DP_16;
                else
                    outRect.left = 0;
                outRect.right = style.DP_16;
            }
        });
        adapter = new AlbumFilterItemAdapter();
        rvFilters.setAdapter(adapter);
        adapter.setOnItemCheckChangedListener(new AlbumFilterItemAdapter.OnItemCheckChangedListener() {
            @Override
            public void onItemCheckChanged(AlbumFilterItemAdapter adapter, int index) {
                // index is used directly as a position in FilterData.filters, so the adapter's
                // items must line up with that list.
                FilterEffect effect = FilterData.filters.get(index);
                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mContext, effect.getType());
                // Only the vignette filter is adjusted, to a value of 10; other filters keep their
                // default settings.
                if (effect.getType() == GPUImageFilterTools.FilterType.VIGNETTE) {
                    adjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                    adjuster.adjust(10);
                }
                givPreview.setFilter(filter);
                // Only the type is recorded on the bean; the file at the local path is not
                // rewritten here.
                picInfo.setFilterType(effect.getType());
            }
        });
    }

    public AlbumPictureBean getFilterPicture() {
        return this.picInfo;
    }
}
