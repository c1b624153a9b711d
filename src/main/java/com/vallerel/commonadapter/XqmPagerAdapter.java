/*
 * Pages a fixed list of BaseView objects in a ViewPager. A page's view is added to the container
 * only when existView has no entry for that position, and removed only when one exists.
 * instantiateItem returns the view itself as the page key, which isViewFromObject compares by
 * identity.
 */
package com.vallerel.commonadapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vallerel.view.BaseView;

import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * 页面适配器，按位置记录已添加的页面，避免重复添加
 */
public class XqmPagerAdapter extends PagerAdapter {

    public List<? extends BaseView> viewList;

    protected SparseArray<Integer> existView = new SparseArray<>();

    public XqmPagerAdapter(List<? extends BaseView> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A non-null entry means the view is already attached, so it is not added a second time.
        if (existView.get(position) == null) {
            existView.put(position, position);
            container.addView(viewList.get(position).getView());
        }

        View view = viewList.get(position).getView();

        // Density is re-applied to the page's resources every time a page is instantiated.
        AutoSizeCompat.autoConvertDensityOfGlobal(view.getResources());

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (existView.get(position) != null) {
            // Storing null rather than deleting still makes get() return null, so the next
            // instantiateItem adds the view again.
            existView.put(position, null);
            container.removeView((View) object);
        }

    }

}
