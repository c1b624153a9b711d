/*
 * Shows a dialog, anchored at the bottom unless another gravity is given, that lists eighteen team
 * coat colours and lets the user pick one for either the home side or the away side. It reports
 * the choice through a ColorSettingDlg.Dismiss callback. Before the dialog is shown, a caller
 * passes in the settings bean, the side flag, the gravity and the listener through one of the
 * setPushSettingBean overloads, and may also fix a size. onCreateView fills a private adapter from
 * getColorList; tapping a row stores the colour id on the bean and dismisses, and onDismiss then
 * writes the colour's hex text and calls the listener. The close icon dismisses with no selection,
 * so the listener receives null.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commondialog.ColorSettingDlg;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class TeamCoatColorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Chooses which side the pick applies to: true writes the bean's home fields and false writes
     * its away fields, both on tap and on dismiss.
     */
    private boolean isHome = true;

    /**
     * This is applied to the window only in onResume, so a change made while the dialog is already
     * resumed takes effect at the next resume.
     */
    private int gravity = Gravity.BOTTOM;
    /**
     * Holds the last tapped colour, or null after the close icon was used; onDismiss reads it to
     * decide whether to update the bean and passes it to the listener unchanged.
     */
    private LiveTeamColorBean selectedColor;
    private PushSettingBean pushSettingBean;
    private ColorSettingDlg.Dismiss dismissListener;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * This overload creates a fresh PushSettingBean instead of taking one from the caller. The
     * overload it delegates to resets gravity to BOTTOM, which is why gravity is assigned again
     * afterwards.
     */
    public void setPushSettingBean(boolean isHome, int gravity, ColorSettingDlg.Dismiss dismissListener) {
        setPushSettingBean(new PushSettingBean(),dismissListener, isHome);
        this.gravity = gravity;
    }

    public void setPushSettingBean(PushSettingBean pushSettingBean, int gravity, ColorSettingDlg.Dismiss dismissListener, boolean isHome) {
        this.pushSettingBean = pushSettingBean;
        this.dismissListener = dismissListener;
        this.isHome    = isHome;
        this.gravity = gravity;
    }

    /**
     * Both values must be non-zero to be used; if either is 0, onResume falls back to the full
     * screen width and half the screen height.
     */
    public void setSize(int width, int height)
    {
        this.width  = width;
        this.height = height;
    }

    private int width,height;

    /**
     * This overload always uses Gravity.BOTTOM.
     */
    public void setPushSettingBean(PushSettingBean pushSettingBean, ColorSettingDlg.Dismiss dismissListener, boolean isHome) {
        setPushSettingBean(pushSettingBean,Gravity.BOTTOM, dismissListener, isHome);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A tap outside the window closes the dialog, and that close still goes through onDismiss
        // with whatever selectedColor holds at that moment.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_color_setting, container);
        // The views are wired here, so the colour list and its drawables are rebuilt each time the
        // view is created.
        initPushSettingViews(view);
        return view;
    }

    @Override
    public void onResume() {
        // Gravity is set on every resume, before the size is applied.
        getDialog().getWindow().setGravity(gravity);
        super.onResume();
        //重新定义该窗口的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        // Example of the fallback: on a 1080x2340 display with no size set, the window becomes
        // 1080 wide and 1170 tall.
        if (width != 0 && height != 0)
        {
            p.width       = width;
            p.height      = height;
        }else {
            p.width       = dm.widthPixels;
            p.height      = dm.heightPixels/2;
        }

        getDialog().getWindow().setAttributes(p);     //设置生效
    }


    /**
     * The adapter is created in initPushSettingViews and kept in this field so the data and the
     * click listener can be set on it after it is attached.
     */
    private ColorRecyclerAdapter mAdapter;

    private void initPushSettingViews(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_color_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Adds DP_8 above and below every row, so neighbouring rows end up twice DP_8 apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top    = StyleNumbers.I().DP_8;
                outRect.bottom = StyleNumbers.I().DP_8;
            }
        });
        recyclerView.setAdapter(mAdapter = new ColorRecyclerAdapter());
        mAdapter.setNewData(getColorList());
        mAdapter.setOnItemClickListener(new ColorRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveTeamColorBean liveTeamColorBean) {
                // The pick is stored before dismiss() so that onDismiss can see it; with a null
                // bean or a null row the id write is skipped, but the dialog still closes.
                selectedColor = liveTeamColorBean;
                if (pushSettingBean != null && liveTeamColorBean != null) {
                    if (isHome) {
                        // The list index is stored as the colour id, so the order of the arrays in
                        // getColorList defines what each stored id means.
                        pushSettingBean.setHomeColor(liveTeamColorBean.getId());
                    } else {
                        pushSettingBean.setAwayColor(liveTeamColorBean.getId());
                    }
                }

                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Clearing the choice makes onDismiss skip the bean update and hand null to the
            // listener.
            selectedColor = null;
            dismiss();
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // With no listener nothing is written to the bean; with a listener, the hex text is
        // written first so it is already on the bean when the callback runs.
        if (dismissListener != null) {
            if (selectedColor != null) {
                if (isHome) {
                    pushSettingBean.setHomeClothesColor(selectedColor.getColorText());
                } else {
                    pushSettingBean.setAwayClothesColor(selectedColor.getColorText());
                }
            }
            dismissListener.onDisMiss(selectedColor);
        }
        super.onDismiss(dialog);
    }


    /**
     * 关闭回调
     */
    public interface Dismiss {
        void onDisMiss(LiveTeamColorBean bean);
    }

    /**
     * Builds the rows from three parallel arrays: the name, the hex text and the drawable resource
     * at position i form one colour, and i becomes its id. The loop runs to resArrs.length, so the
     * other two arrays need at least that many entries or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<LiveTeamColorBean> getColorList() {
        List<LiveTeamColorBean> list     = new ArrayList<>();
        String[]                nameArrs = {"白色", "红色", "蓝色", "天蓝色", "深蓝色", "黄色", "绿色", "黑色", "紫色", "粉色", "橙色", "灰色", "其他", "深色", "浅色", "红黑混合", "蓝黑混合", "红白混合"};

        String[] textArrs = {
                "#FFFFFF",
                "#FF0000",
                "#0000FF",
                "#4DD3FF",
                "#3988F6",
                "#FFD100",
                "#2EB58B",
                "#000000",
                "#9C6DED",
                "#F38ADF",
                "#FF7C20",
                "#D1D1D1",
                "#7DB976",
                "#888888",
                "#ECECEC",
                "#561515",
                "#132044",
                "#D48181",
        };

        int[] resArrs = {co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_ffffff,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_ff0000,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_0000ff,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_4dd3ff,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_3988f6,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_ffd100,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_2eb58b,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_000000,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_9c6ded,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_f38adf,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_ff7c20,
                // 灰色
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_d1d1d1,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_7db976,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_888888,
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_ececec,
                // 红黑混合
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_561515,
                // 蓝黑混合
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_132044,
                // 红白混合
                co.vallerel.xiaoqiumipushclient.R.mipmap.coat_color_d48181
        };
        for (int i = 0, length = resArrs.length; i < length; i++) {
            LiveTeamColorBean bean = new LiveTeamColorBean();
            bean.setColorName(nameArrs[i]);
            bean.setColorText(textArrs[i]);
            bean.setClothRes(resArrs[i]);
            // The drawable is loaded through the fragment's context, so this must run while the
            // fragment is attached, because getContext() returns null otherwise.
            bean.setColorDrawable(ContextCompat.getDrawable(getContext(), resArrs[i]));
            bean.setId(i);
            list.add(bean);
        }
        return list;
    }

    /**
     * The adapter keeps its own list, which is filled only through setNewData, and it reports taps
     * through OnItemClickListener with the bean at the row's current position.
     */
    private static class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorRecyclerAdapter.ViewHolder> {
        private final List<LiveTeamColorBean> mData;

        public ColorRecyclerAdapter() {
            this(new ArrayList<>());
        }

        public ColorRecyclerAdapter(List<LiveTeamColorBean> data) {
            this.mData = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_color_setting, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.initData(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // because a holder can be rebound or moved. NO_POSITION means the row is not
                    // currently laid out, and such a tap is ignored.
                    int clickedPosition = holder.getAdapterPosition();
                    if (onItemClickListener != null && clickedPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(mData.get(clickedPosition));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // mData is null only when null was passed to the one-argument constructor, and in that
            // case the adapter reports zero rows.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Copies the entries into the adapter's own list instead of keeping the caller's list.
         * Null or empty input leaves the list empty, and the whole list is redrawn in either case.
         */
        public void setNewData(List<LiveTeamColorBean> data) {
            mData.clear();
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivColor;
            private final TextView  tvColor;

            /**
             * Margins are applied once, when the holder is created, rather than on each bind,
             * because they do not depend on the row's data.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                StyleNumbers s = StyleNumbers.I();
                ivColor = itemView.findViewById(R.id.iv_color);
                tvColor = itemView.findViewById(R.id.tv_color);
                MethodBean.setMargin(ivColor, s.DP_20, s.DP_20, 0, 0, s.DP_10, 0, true);
            }

            /**
             * Shows the drawable that getColorList already loaded onto the bean, so no resource
             * lookup happens during binding.
             */
            public void initData(LiveTeamColorBean data) {
                ivColor.setImageDrawable(data.getColorDrawable());
                tvColor.setText(data.getColorName());
            }
        }

        interface OnItemClickListener {
            void onItemClick(LiveTeamColorBean data);
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}
