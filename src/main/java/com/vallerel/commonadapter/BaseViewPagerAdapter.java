/*
 * Pager adapter over a list of BaseView objects that adds each page's view to the container the
 * first time its position is shown and never removes it, since destroyItem does nothing.
 * exsitViews records which positions were added, so later instantiateItem calls just return the
 * view, which also serves as the page key checked by isViewFromObject.
 */
package com.vallerel.commonadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vallerel.view.BaseView;

import java.util.HashMap;
import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter {
  public List<? extends BaseView> viewList;
  protected HashMap<Integer, BaseView> exsitViews = new HashMap<Integer, BaseView>();

  public BaseViewPagerAdapter(List<? extends BaseView> list) {
    viewList = list;
  }

  @Override
  public int getCount() {
    return viewList == null ? 0 : viewList.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Adding a view that already has a parent throws IllegalStateException, so known positions
    // skip addView.
    if (exsitViews.containsKey(position)) {
      return viewList.get(position).getView();
    } else {
      exsitViews.put(position, viewList.get(position));
      container.addView(viewList.get(position).getView());
    }
    return viewList.get(position).getView();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
  }
}
