/*
 * Generic RecyclerView adapter that inflates one layout for every row, keeps the caller's list as
 * its data and hands each row to the abstract convert. A full bind runs convert and then attaches
 * new click and long-click listeners that report the holder's current adapter position, while
 * payload binds go to the three-argument convert instead. Data changes go through setNewData or
 * addData, which edit the held list and send the matching notify call.
 */
package com.vallerel.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.utils.LogUtils;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
  protected LayoutInflater mInflater;
  protected Context mContext;
  protected List<T> mDataList;
  protected int mLayoutId;
  /**
   * When true, rows are inflated without a parent ViewGroup.
   */
  protected boolean isNull = false;
  protected String mCurrent;
  boolean isToutiao;
  // 点击监听器
  private MyItemClickListener myItemClickListener = null;
  // 长按监听器
  private MyItemLongClickListener myItemLongClickListener = null;

  public BaseRecycleViewAdapter(Context context, int layoutId, List<T> datas) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mLayoutId = layoutId;
    mDataList = datas;
  }

  public BaseRecycleViewAdapter(Context context, int layoutId, List<T> datas, boolean nullView) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mLayoutId = layoutId;
    mDataList = datas;
    isNull = nullView;
  }

  /**
   * 刷新整个列表
   */
  public void updateList() {
    notifyDataSetChanged();
  }

  /**
   * 刷新指定位置的条目
   */
  public void updateItem(int index) {
    notifyItemChanged(index);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return isNull ? BaseViewHolder
        .get(mContext, null, mLayoutId) : BaseViewHolder
        .get(mContext, viewGroup, mLayoutId);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    // An empty payload list means a full bind, which RecyclerView routes to the two-argument
    // onBindViewHolder; otherwise only the first payload is passed on.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      //通过payload局部刷新数据
      convert(holder, mDataList.get(position), payloads.get(0));
    }
  }

  @Override
  public void onBindViewHolder(final BaseViewHolder holder, int position) {
    convert(holder, mDataList.get(position));
    // Listeners are replaced on each bind; the position is read at click time so it stays correct
    // after inserts or moves, and clicks are dropped while the holder has no position.
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int clickedPosition = holder.getAdapterPosition();
        if (myItemClickListener != null && clickedPosition != RecyclerView.NO_POSITION) {
          myItemClickListener.onItemClick(holder.getConvertView(), clickedPosition);
        }
      }
    });
    holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (myItemLongClickListener != null) {
          return myItemLongClickListener
              .onItemLongClick(holder.getConvertView(), holder.getAdapterPosition());
        }
        return false;
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mDataList == null ? 0 : mDataList.size();
  }

  /**
   * 设置新的数据，并按需更新UI
   *
   * @param datas 新数据集
   */
  public void setNewData(List<T> datas, boolean isNeedRefresh) {
    // Passing the held list itself skips the clear, which would otherwise empty the source before
    // copying from it; any other list is copied into the held list in place, and null just empties
    // it.
    if (datas != mDataList) {
      mDataList.clear();
      if (datas != null) {
        mDataList.addAll(datas);
      }
    }
    if (isNeedRefresh) {
      notifyDataSetChanged();
    }
  }

  public void setNewData(List<T> datas) {
    setNewData(datas, true);
  }

  /**
   * 将数据添加到列表末尾
   *
   * @param datas 待添加的数据
   */
  public void addData(List<T> datas) {
    if (datas == null || datas.isEmpty()) {
      LogUtils.w("BaseRecyclerViewAdapter", "addData 尝试添加一个空集合到适配器中");
      return;
    }
    // New rows start at the old count: with 10 items and 3 added, rows 10 to 12 are announced as
    // inserted.
    int originPosition = getItemCount();
    mDataList.addAll(datas);
    notifyItemRangeInserted(originPosition, datas.size());
  }

  /**
   * 每个convert方法都会传递给你一个ViewHolder，用于缓存View
   */
  public abstract void convert(BaseViewHolder helper, T item);

  /**
   * Empty by default, so payload refreshes change nothing unless a subclass overrides this.
   */
  protected void convert(BaseViewHolder holder, T item, Object object) {
  }

  /**
   * 记录当前的字符串
   */
  public void addCurrentStr(String string) {
    mCurrent = string;
  }

  public boolean isToutiao() {
    return isToutiao;
  }

  public void setToutiao(boolean toutiao) {
    isToutiao = toutiao;
  }

  // 让父类预留item的点击事件接口
  public void setOnItemClickListener(MyItemClickListener listener) {
    this.myItemClickListener = listener;
  }

  // 让父类预留item的长按事件接口
  public void setOnItemLongClickListener(MyItemLongClickListener listener) {
    this.myItemLongClickListener = listener;
  }
}
