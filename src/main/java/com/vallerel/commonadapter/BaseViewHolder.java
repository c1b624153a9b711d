/*
 * Row holder for BaseRecycleViewAdapter: the static get inflates an item layout, getView caches
 * found child views by id so repeated binds avoid new lookups, and a sub-holder slot lets callers
 * attach any extra object to the row.
 */
package com.vallerel.commonadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.StyleNumbers;

/**
 * ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> mViews;
  private final View mConvertView;
  private final Context mContext;
  protected StyleNumbers style = StyleNumbers.I();

  private Object subHolder;

  public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
    super(itemView);
    mContext = context;
    mConvertView = itemView;
    mViews = new SparseArray<View>();
  }

  public static BaseViewHolder get(Context context, ViewGroup parent, int layoutId) {
    // attachToRoot is false because RecyclerView adds the item view itself; the parent only
    // supplies layout parameters.
    View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new BaseViewHolder(context, itemView, parent);
  }

  public float lastY;

  /**
   * 通过viewId获取控件
   *
   * @param viewId ID
   * @return View
   */
  public <T extends View> T getView(int viewId) {
    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
    // the caller's assignment.
    View view = mViews.get(viewId);
    if (view == null) {
      view = mConvertView.findViewById(viewId);
      mViews.put(viewId, view);
    }
    return (T) view;
  }

  public BaseViewHolder setText(int viewId, String value) {
    TextView view = getView(viewId);
    // Null or empty values are ignored, so the TextView keeps its previous text.
    if (!TextUtils.isEmpty(value)) {
      view.setText(value);
    }

    return this;
  }

  public View getConvertView() {
    return mConvertView;
  }


  public Object getSubHolder() {
    return subHolder;
  }

  public void setSubHolder(Object subHolder) {
    this.subHolder = subHolder;
  }

}
