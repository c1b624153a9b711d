/*
 * Pager adapter that shows the views of a list of ImageFilterView pages. instantiateItem adds each
 * position's view to the container once and caches it by position; later calls for the same
 * position return the cached view without adding it again. destroyItem does nothing, so pages that
 * scroll away stay in the container and keep their filter state.
 */
package com.vallerel.album;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFilterViewAdapter extends PagerAdapter {
    private final List<ImageFilterView> viewList;
    private final Map<Integer, View> viewDisPlayList;

    public ImageFilterViewAdapter(List<ImageFilterView> list) {
        viewList = list;
        viewDisPlayList = new HashMap<>();
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's View itself, so identity is the match test.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (viewDisPlayList.containsKey(position))
            return viewDisPlayList.get(position);
        viewDisPlayList.put(position, viewList.get(position).getView());
        container.addView(viewList.get(position).getView());
        return viewList.get(position).getView();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE treats every item as changed whenever the data set is reported changed;
        // the cache means the same views come back.
        return POSITION_NONE;
    }
}
