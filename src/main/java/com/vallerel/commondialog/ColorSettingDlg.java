/*
 * Lets the user pick a home or away team color from the fixed list given by TeamColor, inside a
 * dialog fragment. One of the setPushSettingBean overloads is called before showing to set the
 * target PushSettingBean, the home or away side, the gravity and the dismiss listener. Picking a
 * row writes the color id into the bean and dismisses. onDismiss then writes the color text and
 * reports the pick to the listener, or null when the close button was used. onResume places and
 * sizes the window from the setSize values, or else at full width and half the screen height.
 */
package com.vallerel.commondialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛：颜色设置
 */
public class ColorSettingDlg extends DialogFragment implements View.OnClickListener{

    /**
     * Window height in pixels from setSize; used only when both height and width are nonzero.
     */
    private int height;

    private int width;

    private int gravity = Gravity.BOTTOM;

    private ColorRecyclerAdapter mAdapter;

    /**
     * Color picked in this showing; it stays null when the dialog is closed by the close button
     * or, if nothing was picked, by touching outside.
     */
    private LiveTeamColorBean selectedColor;

    private PushSettingBean pushSettingBean;

    private Dismiss dismissListener;

    /**
     * Chooses whether picks go to the home or the away fields of pushSettingBean.
     */
    private boolean isHome = true;


    /**
     * Edits a newly created PushSettingBean that the caller holds no reference to, so the pick
     * reaches the caller only through the dismiss listener; the gravity given here replaces the
     * bottom gravity the chained call sets.
     */
    public void setPushSettingBean( boolean isHome, int gravity, Dismiss dismissListener) {
        setPushSettingBean(new PushSettingBean(),dismissListener,isHome);
        this.gravity = gravity;
    }


    /**
     * Same as the four-argument form with bottom gravity.
     */
    public void setPushSettingBean(PushSettingBean pushSettingBean, Dismiss dismissListener,boolean isHome) {
        setPushSettingBean(pushSettingBean,Gravity.BOTTOM,dismissListener, isHome);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Touching outside closes the dialog, and that path still goes through onDismiss.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Transparent window background so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));


        View rootView = inflater.inflate(R.layout.dialog_color_setting, container);
        initPushSettingViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Gravity is set on the window before super.onResume, and the size after it.
        getDialog().getWindow().setGravity(gravity);
        super.onResume();


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 修改 DialogFragment 尺寸
        WindowManager.LayoutParams params= getDialog().getWindow().getAttributes();
        // Both values must be nonzero to be used, so setSize(1080, 0) falls back to the default;
        // the default is the activity display's full width and half its height, so 1080 by 2400
        // pixels gives 1080 by 1200.
        if(width != 0 && height != 0){
            params.width = width;
            params.height = height;
        }else {
            params.width = dm.widthPixels;
            params.height = dm.heightPixels / 2;
        }
        getDialog().getWindow().setAttributes(params);
    }

    private void initPushSettingViews(View rootView) {
        View ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        RecyclerView rvColorOptions = rootView.findViewById(R.id.rv_color_options);
        rvColorOptions.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        rvColorOptions.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8dp above and below each row, so neighbors are 16dp apart.
                outRect.top = StyleNumbers.I().DP_8;
                outRect.bottom = StyleNumbers.I().DP_8;
            }
        });
        rvColorOptions.setAdapter(mAdapter = new ColorRecyclerAdapter());
        // Options come from TeamColor's full list, in its order.
        mAdapter.setNewData(getColorList());
        mAdapter.setOnItemClickListener(new ColorRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveTeamColorBean bean) {
                // Records the pick, writes its id to the home or away field and dismisses; the
                // color text is written later, in onDismiss.
                selectedColor = bean;
                if (pushSettingBean != null && bean != null) {
                    if (isHome) {
                        pushSettingBean.setHomeColor(bean.getId());
                    } else {
                        pushSettingBean.setAwayColor(bean.getId());
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Clears any pick so the listener receives null.
            selectedColor = null;
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Without a listener nothing is written or reported here; with one, a pick first writes
        // its color text to the home or away clothes field, then the listener is called with the
        // pick or null.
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
     * Receives the chosen color, or null when none was picked.
     */
    public static interface Dismiss {
        public void onDisMiss(LiveTeamColorBean liveTeamColorBean);
    }

    private List<LiveTeamColorBean> getColorList() {
        return TeamColor.allLiveTeamColor();
    }


    private static class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorRecyclerAdapter.ViewHolder> {
        private final List<LiveTeamColorBean> mData;


        interface OnItemClickListener {
            void onItemClick(LiveTeamColorBean bean);
        }

        private OnItemClickListener onItemClickListener;
        /**
         * Starts with an empty list that this adapter owns and setNewData fills.
         */
        public ColorRecyclerAdapter() {
            this(new ArrayList<>());
        }

        public ColorRecyclerAdapter(List<LiveTeamColorBean> mData) {
            this.mData = mData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_color_setting, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            viewHolder.initData(mData.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time; NO_POSITION, seen during a pending update,
                    // is ignored.
                    int clickedPosition = viewHolder.getAdapterPosition();
                    if (onItemClickListener != null && clickedPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(mData.get(clickedPosition));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Clears and refills the same list; null or empty input leaves it empty.
         */
        public void setNewData(List<LiveTeamColorBean> data) {
            mData.clear();
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivColor;
            private final TextView tvColor;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivColor = itemView.findViewById(R.id.iv_color);
                tvColor = itemView.findViewById(R.id.tv_color);
            }

            public void initData(LiveTeamColorBean bean){
                StyleNumbers styleNumbers = StyleNumbers.I();
                ivColor.setImageDrawable(bean.getColorDrawable());
                tvColor.setText(bean.getColorName());
                MethodBean.setMargin(ivColor, styleNumbers.DP_20, styleNumbers.DP_20, 0, 0, styleNumbers.DP_10, 0, true);
            }
        }
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Sets all target state at once; call it before showing, since onCreateView, onResume and
     * onDismiss read these fields.
     */
    public void setPushSettingBean(PushSettingBean pushSettingBean, int gravity, Dismiss dismissListener,boolean isHome) {
        this.pushSettingBean = pushSettingBean;
        this.dismissListener = dismissListener;
        this.isHome = isHome;
        this.gravity = gravity;
    }

    /**
     * Pixel values applied in onResume; both must be nonzero or the default size is used.
     */
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
}
