/*
 * Inflates one placeholder layout per type on first request and caches it in a SparseArray keyed
 * by type, so later calls return the same instance until onDestroy clears the cache. Clicks on the
 * no-data, error, no-internet and no-video views go through one fixed listener that forwards to a
 * replaceable retry listener, no-login clicks go to a GoLoginCallback, and the no-search-result
 * view absorbs clicks.
 */
package com.vallerel.view.emptyview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;

public class DefaultEmptyViewProvider implements ContentViewProvider {
    private View.OnClickListener retryButtonClickListener;
    private final Context mContext;
    /**
     * Cache of inflated views keyed by the EmptyViewType value.
     */
    private final SparseArray<View> mViews;
    private GoLoginCallback mGoLoginCallback;

    public DefaultEmptyViewProvider(Context context) {
        this.mViews = new SparseArray<>();
        // Built once and attached to views as they are inflated; because it reads
        // retryButtonClickListener at click time, a retry listener set after the views exist still
        // takes effect, and a null one makes the click do nothing.
        this.mRetryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DefaultEmptyViewProvider.this.retryButtonClickListener != null) {
                    DefaultEmptyViewProvider.this.retryButtonClickListener.onClick(view);
                }
            }
        };
        this.mContext = context;
    }

    @Override
    public View getView(@EmptyViewTypeDef int type) {
        return getEmptyView(type);
    }

    @Override
    public void onDestroy() {
        // Later getView calls inflate fresh views instead of reusing the cleared ones.
        this.mViews.clear();
    }

    private View getEmptyView(@EmptyViewTypeDef int type) {
        switch (type) {
            case 1:
                if (this.mViews.get(1) == null) {
                    // Inflated with no parent; the host assigns layout params when it adds the
                    // view.
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_layout_loading, null);
                    MethodBean.setTextViewSize_30(view.findViewById(R.id.tipTextView));
                    this.mViews.put(1, view);
                    break;
                }
                break;
            case 2:
                if (this.mViews.get(2) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_null_layout, null);
                    MethodBean.setTextViewSize_30(view.findViewById(R.id.tvData));
                    // For no-data the whole view triggers retry, whereas the error and no-internet
                    // views wire only their reload button.
                    view.setOnClickListener(this.mRetryListener);
                    this.mViews.put(2, view);
                    break;
                }
                break;
            case 3:
                if (this.mViews.get(3) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_ui_error, null);
                    MethodBean.setTextViewSize_26(view.findViewById(R.id.tv_tips));
                    MethodBean.setTextViewSize_30(view.findViewById(R.id.tvReload));
                    view.findViewById(R.id.tvReload).setOnClickListener(this.mRetryListener);
                    this.mViews.put(3, view);
                    break;
                }
                break;
            case 4:
                if (this.mViews.get(4) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_nointernet_layout, null);
                    MethodBean.setTextViewSize_26(view.findViewById(R.id.tv_tips));
                    MethodBean.setTextViewSize_30(view.findViewById(R.id.tvReload));
                    view.findViewById(R.id.tvReload).setOnClickListener(this.mRetryListener);
                    this.mViews.put(4, view);
                    break;
                }
                break;
            case 5:
                if (this.mViews.get(5) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_ui_search_null, null);
                    MethodBean.setTextViewSize_28(view.findViewById(R.id.tvTitle));
                    MethodBean.setTextViewSize_26(view.findViewById(R.id.tvComment));
                    // 拦截点击，不向下层传递
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    this.mViews.put(5, view);
                    break;
                }
                break;
            case 6:
                if (this.mViews.get(6) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_ui_no_video, null);
                    MethodBean.setTextViewSize_26(view.findViewById(R.id.tvData));
                    view.setOnClickListener(this.mRetryListener);
                    this.mViews.put(6, view);
                    break;
                }
                break;
            case 7:
                if (this.mViews.get(7) == null) {
                    View view = LayoutInflater.from(this.mContext).inflate(R.layout.res_layout_no_login, null);
                    MethodBean.setTextViewSize_30(view.findViewById(R.id.tv_login));
                    view.setOnClickListener(clickedView -> {
                        if (mGoLoginCallback != null) {
                            mGoLoginCallback.onGoLogin(clickedView);
                        }
                    });
                    // EmptyViewType.NO_LOGIN equals 7, so this is the same key the case checked
                    // above.
                    mViews.put(EmptyViewType.NO_LOGIN, view);
                    break;
                }
                break;
        }
        // A type with no matching case is never cached, so this returns null for it.
        return this.mViews.get(type);
    }

    public void setGoLoginCallback(GoLoginCallback callback) {
        this.mGoLoginCallback = callback;
    }

    public interface GoLoginCallback {
        void onGoLogin(View view);
    }

    public void setRetryButtonClickListener(View.OnClickListener retryButtonClickListener) {
        this.retryButtonClickListener = retryButtonClickListener;
    }

    /**
     * Assigned once in the constructor and shared by every retry-capable view.
     */
    private final View.OnClickListener mRetryListener;
}
