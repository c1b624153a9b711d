/*
 * Backs a two-column grid of live rooms loaded through NetworkFactory. The constructor only
 * inflates the layout. initViews then finds the views, applies login-dependent visibility and
 * builds the adapter. It must run before initDatas or any fetch, since getMyLive uses the loading,
 * empty and error views and the adapter it creates. Every load goes through getMyLive(true), which
 * refills liveRoomBeanList in place; that list is the object the adapter holds, so each change
 * reaches the screen through notifyDataSetChanged.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.MainActivity;
import co.vallerel.xiaoqiumipushclient.PushActivity;
import co.vallerel.xiaoqiumipushclient.PushBaseView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.custom_view.SuperSwipeRefreshLayout;
import co.vallerel.xiaoqiumipushclient.custom_view.VerticalSwipeRefreshLayout;

import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.xutils.common.Callback;

/**
 * Grid list of the signed-in user's own live rooms, reloaded by a pull at the top or at the
 * bottom. Fetched rooms are also stored in the local LitePal database.
 */
@Deprecated
public class MyLiveView extends PushBaseView implements View.OnClickListener {

    /**
     * Given to the adapter when it is built, then cleared and refilled in place so the adapter
     * keeps showing the same object.
     */
    private List<LiveRoomBean> liveRoomBeanList = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseRecycleViewAdapter<LiveRoomBean> adapter;
    /**
     * Cast to MainActivity when a room is tapped, so this view must be built with a MainActivity
     * or that tap throws ClassCastException.
     */
    private final Activity context;
    private TextView tvLogin;
    private VerticalSwipeRefreshLayout swLayout;

    public MyLiveView(Activity context) {
        super(context);
        this.context = context;
        // Only the layout is inflated here; no child view is looked up until initViews.
        rootView = View.inflate(mContext, R.layout.view_organization_recyleview, null);
    }

    public void initViews() {
        swLayout = rootView.findViewById(R.id.sw_layout);
        swLayout.setDirection(SuperSwipeRefreshLayout.Direction.BOTH);
        swLayout.setOnRefreshListener(new SuperSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
                // The room list request takes no page cursor and always answers the whole list,
                // so pulling from the bottom reloads it from scratch as pulling from the top does.
                // The isGetNew flag passed below decides whether the list is cleared before new
                // data is added.
                if (direction == SuperSwipeRefreshLayout.Direction.TOP) {
                    getMyLive(true);
                } else if (direction == SuperSwipeRefreshLayout.Direction.BOTTOM) {
                    getMyLive(true);
                }
            }
        });
        tvLogin = rootView.findViewById(R.id.tv_login);
        MethodBean.setViewWidthAndHeightRelativeLayout(tvLogin, style.DP_100, style.DP_35);
        // Login state is read when initViews runs: signed-out users see the login prompt in place
        // of the list.
        if (!PushClientApplication.isLogin()) {
            tvLogin.setVisibility(View.VISIBLE);
            swLayout.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            swLayout.setVisibility(View.VISIBLE);
        }
        tvLogin.setOnClickListener(this);
        uiNullData = rootView.findViewById(R.id.ui_null);
        llLoading = rootView.findViewById(R.id.ui_Loading);
        uiLoadError = rootView.findViewById(R.id.ui_load_error);
        uiLoadError.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry after a failed load: hides the error view, resets the inherited minTime,
                // empties the list so the full loading view shows again, and fetches.
                uiLoadError.setVisibility(View.GONE);
                minTime = "";
                if (liveRoomBeanList != null) {
                    liveRoomBeanList.clear();
                }
                getMyLive(true);
            }
        });
        MethodBean.setLayoutMargin(swLayout, style.DP_15, 0, style.DP_15, 0);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Two columns; setHot4View uses each position's parity to tell the left column from the
        // right.
        MethodBean.setRvGridLayout(recyclerView, mContext, 2);
        adapter = new BaseRecycleViewAdapter<LiveRoomBean>(mContext, R.layout.item_live, liveRoomBeanList) {
            @Override
            public void convert(BaseViewHolder holder, LiveRoomBean item) {
                setHot4View(holder.getView(R.id.layout_1), item, holder.getLayoutPosition());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps on rooms that are not validated are ignored. A validated room opens
                // PushActivity with its ID if MainActivity already holds its permission; otherwise
                // the permission request starts and the room is not opened on this tap.
                LiveRoomBean liveRoom = liveRoomBeanList.get(position);
                if (liveRoom.isIsValidate()) {
                    if (((MainActivity) context).haspermission) {
                        PushActivity.launch(mContext, liveRoom.getId(), "");
                    } else {
                        ((MainActivity) context).initpermission();
                    }
                }
            }
        });
    }


    @Override
    public void closeRefresh() {
        // Also stops the swipe spinner; swLayout is null-checked because it exists only after
        // initViews.
        super.closeRefresh();
        if (swLayout != null) {
            swLayout.setRefreshing(false);
        }
    }


    @Override
    public void onClick(View v) {

    }

    private void getMyLive(final boolean isGetNew) {
        // The full loading view appears only for an empty list; a refresh of a list that already
        // has items shows only the swipe spinner.
        if (liveRoomBeanList == null || liveRoomBeanList.size() <= 0) {
            llLoading.setVisibility(View.VISIBLE);
        }
        com.vallerel.commonnet.NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public void onWin(BaseListBean<LiveRoomBean> result) {
                closeRefresh();
                // Code 200 is success. An empty or missing data list keeps the current items and
                // shows a no-more-data toast, or the empty view if nothing is listed yet. Any
                // other code shows the server's message.
                if (result.getCode() == 200) {
                    if (result == null || result.getData() == null || result.getData().size() <= 0) {
                        if (liveRoomBeanList != null && liveRoomBeanList.size() > 0) {
                            showToast("暂无更多数据");
                        } else {
                            uiNullData.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    if (liveRoomBeanList == null) {
                        liveRoomBeanList = new ArrayList<>();
                    }
                    // Every call in this class passes true, so each successful load replaces the
                    // list contents rather than appending to them.
                    if (isGetNew) {
                        if (liveRoomBeanList != null) {
                            liveRoomBeanList.clear();
                        }
                    }
                    // Saved before being added; saveData stamps each room with the current user
                    // ID, so the listed objects carry that ID too.
                    saveData(result.getData());
                    liveRoomBeanList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> result) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean onCallback) {
                // A failure keeps whatever is already listed; the error view with its reload
                // button appears only when the list is empty.
                llLoading.setVisibility(View.GONE);
                closeRefresh();
                if (liveRoomBeanList == null || liveRoomBeanList.size() <= 0) {
                    uiLoadError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                llLoading.setVisibility(View.GONE);
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 直播数据存库
     *
     * @param list
     */
    private void saveData(List<LiveRoomBean> list) {
        // Rows are keyed by room ID plus user ID, so one room can be stored once for each user. A
        // room already stored for this user is skipped and its row keeps the older values: room 42
        // fetched twice by the same user is written only the first time.
        for (LiveRoomBean liveRoom : list) {
            liveRoom.setUserId(CommonAppConfig.userId);
            boolean isExist = LitePal.isExist(LiveRoomBean.class, "id=? and userId=?",
                    "" + liveRoom.getId(), liveRoom.getUserId());
            if (!isExist) {
                liveRoom.saveOrUpdate("id=? and userId=?", "" + liveRoom.getId(), liveRoom.getUserId());
            }
        }
    }

    /**
     * Lays out one grid cell. Rooms not yet validated get the 审核中 label; the play icon is always
     * hidden, and the right-hand text shows the follow count.
     */
    private void setHot4View(View view, LiveRoomBean liveRoom, int postiton) {
        ImageView ivCover = view.findViewById(R.id.img);
        MethodBean.setLayoutSize(ivCover, 0, style.DP_112, false);
        TextView tvRight = view.findViewById(R.id.tv_right);
        MethodBean.setLayoutMargin(tvRight, 0, 0, 0, style.DP_5);
        MethodBean.setLayoutMargin(view.findViewById(R.id.iv_right), 0, 0, style.DP_3, style.DP_5);
        TextView title = view.findViewById(R.id.title);
        TextView tv_label = view.findViewById(R.id.tv_label);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        if (liveRoom.isIsValidate()) {
            tv_label.setVisibility(View.GONE);
        } else {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText("审核中");
        }
        MethodBean.setTextViewSize_20(tvRight);
        MethodBean.setViewMarginWithRelative(false, tvRight, 0, 0, 0, 0, MethodBean.dip2px(mContext, 10), 0);
        MethodBean.setTextViewSize_24(title);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        //第一个，第二个布局，倒数第二个和倒数第一个布局的边距
        if (postiton == liveRoomBeanList.size() - 2 || postiton == liveRoomBeanList.size() - 1) {
            // For example, with six rooms, positions 4 and 5 form the final row and get this
            // bottom padding.
            view.setPadding(0, 0, 0, style.DP_10);
        }

        // Positions 0 and 1 are the top row and get a DP_10 top margin, and later rows get DP_16.
        // Odd positions are the right column and get a DP_9 left margin on both the frame and the
        // title.
        if (postiton == 0) {
            MethodBean.setLayoutMargin(frameLayout, 0, style.DP_10, 0, 0);
            MethodBean.setViewMarginWithLinear(false, title, 0, 0, 0, MethodBean.dip2px(mContext, 9), 0, 0);
        } else if (postiton == 1) {
            MethodBean.setLayoutMargin(frameLayout, style.DP_9, style.DP_10, 0, 0);
            MethodBean.setViewMarginWithLinear(false, title, 0, 0, style.DP_9, MethodBean.dip2px(mContext, 9), 0, 0);
        } else {
            if (postiton % 2 == 1) {
                MethodBean.setLayoutMargin(frameLayout, style.DP_9, style.DP_16, 0, 0);
                MethodBean.setViewMarginWithLinear(false, title, 0, 0, style.DP_9, MethodBean.dip2px(mContext, 9), 0, 0);
            } else {
                MethodBean.setLayoutMargin(frameLayout, 0, style.DP_16, 0, 0);
                MethodBean.setViewMarginWithLinear(false, title, 0, 0, 0, MethodBean.dip2px(mContext, 9), 0, 0);
            }
        }
        ImageLoadUtils.loadRadiuImage(mContext, ivCover, liveRoom.getCoverPhoto(), R.mipmap.default_image_small, false, false, false, false, 10);
        title.setText(liveRoom.getRoomName());
        ivPlay.setVisibility(View.GONE);
        tvRight.setText("" + liveRoom.getFollowCount());
    }

    @Override
    public void initDatas() {
        // Clearing first makes getMyLive see an empty list, so the full loading view is shown for
        // this load; hasLoad is set before the request goes out.
        super.initDatas();
        hasLoad = true;
        if (liveRoomBeanList != null) {
            liveRoomBeanList.clear();
        }
        getMyLive(true);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
