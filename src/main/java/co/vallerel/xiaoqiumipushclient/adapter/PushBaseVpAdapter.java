/*
 * Feeds a ViewPager from a list of PushBaseView objects, using each page's view itself as the page
 * key so isViewFromObject can compare by identity. instantiateItem attaches a position's view only
 * on the first request and records it in a map. destroyItem does nothing, so attached views stay
 * in the container and the map stays accurate.
 */
package co.vallerel.xiaoqiumipushclient.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import co.vallerel.xiaoqiumipushclient.PushBaseView;

import java.util.HashMap;
import java.util.List;

public class PushBaseVpAdapter extends PagerAdapter {
    private final List<PushBaseView> mViewlist;
    /**
     * Positions whose views are already attached to the container; entries are added in
     * instantiateItem and nothing here removes them.
     */
    private final HashMap<Integer, PushBaseView> exsitViews =new HashMap<>();

    public PushBaseVpAdapter(List<PushBaseView> viewlist) {
        this.mViewlist = viewlist;
    }

    @Override
    public int getCount() {
        return mViewlist.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // views are added once and kept in the container
        if (exsitViews.containsKey(position)) {
            return mViewlist.get(position).getView();
        }
        exsitViews.put(position,mViewlist.get(position));
        container.addView(mViewlist.get(position).getView());
        return mViewlist.get(position).getView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
