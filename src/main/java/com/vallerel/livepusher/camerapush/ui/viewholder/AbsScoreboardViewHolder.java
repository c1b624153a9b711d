/*
 * Holds an inflated scoreboard layout and fixes the behaviour every scoreboard shares. Each
 * IScoreboard setter here does no view work of its own and only fires the optional
 * OnViewUpdateListener; the actual views belong to subclasses. A fixed table built in the
 * constructor maps jersey color strings to coat icon resources for getTeamIconRes. createBitmap
 * renders the container returned by getParent rather than the item view.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.ArrayMap;
import android.view.View;

import co.vallerel.common.utils.ViewUtil;

import com.vallerel.commonmodle.R;

import java.util.Map;

public abstract class AbsScoreboardViewHolder extends BaseViewHolder implements IScoreboard {
    /**
     * Stays null until setOnViewUpdateListener is called, and every setter checks for null before
     * firing it.
     */
    protected OnViewUpdateListener onViewUpdateListener;
    /**
     * Filled once by initClothResMap in the constructor and only read after that; every key is an
     * upper-case "#RRGGBB" string.
     */
    private Map<String, Integer> coatMap = new ArrayMap<>();

    public AbsScoreboardViewHolder(Context context, int resLayoutId) {
        super(View.inflate(context, resLayoutId, null));
        // Runs here so the color table is full before any subclass can call getTeamIconRes.
        initClothResMap();

    }

    @Override
    public void setScore(int homeScore, int awayScore) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setStatus(String str) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setPauseStatus(boolean isPause) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setCompetitionName(String name) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setTeamLogo(String url, boolean isHome) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setTeamColor(int resId, boolean isHome) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setTeamColorForce(String color, boolean isHome) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setTeamName(String str, boolean isHome) {
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    /**
     * The image covers the whole parent container from getParent, not just this holder's item
     * view.
     */
    @Override
    public Bitmap createBitmap() {
        return ViewUtil.getViewBitMap(getParent());
    }

    @Override
    public void release() {

    }

    /**
     * Builds a style.DP_20 square with rounded corners. The int argument goes straight to
     * setColor, which reads it as a packed ARGB color value, not as a resource id.
     */
    protected Drawable getTeamIconDrawable(int colorResId) {
        GradientDrawable shape = new GradientDrawable();
        shape.setSize(style.DP_20, style.DP_20);
        shape.setBounds(0, 0, style.DP_20, style.DP_20);
        shape.setCornerRadius(style.DP_40);
        shape.setColor(colorResId);
        return shape;
    }

    /**
     * The lookup is exact and case-sensitive: "#FF0000" hits, but "#ff0000" misses. A miss returns
     * null, and unboxing null to int throws NullPointerException.
     */
    protected int getTeamIconRes(String teamClothesColor) {
        return coatMap.get(teamClothesColor);
    }



    public interface OnViewUpdateListener {
        void onViewUpdate();
    }

    public void setOnViewUpdateListener(OnViewUpdateListener onViewUpdateListener) {
        this.onViewUpdateListener = onViewUpdateListener;
    }

    private void initClothResMap() {
        // The two arrays are parallel, so color[i] maps to res[i]. Any new entry must go in at the
        // same index in both. Both now hold 18 entries; a shorter res array would throw
        // ArrayIndexOutOfBoundsException in the loop below.
        String[] color = {"#FFFFFF", "#FF0000", "#0000FF", "#4DD3FF", "#3988F6", "#FFD100", "#2EB58B", "#000000" ,"#9C6DED","#F38ADF","#FF7C20","#D1D1D1","#7DB976","#888888","#ECECEC","#561515","#132044","#D48181"};
        int[] res = { R.mipmap.coat_color_ffffff, R.mipmap.coat_color_ff0000, R.mipmap.coat_color_0000ff, R.mipmap.coat_color_4dd3ff,R.mipmap.coat_color_3988f6,R.mipmap.coat_color_ffd100,R.mipmap.coat_color_2eb58b,R.mipmap.coat_color_000000,R.mipmap.coat_color_9c6ded,R.mipmap.coat_color_f38adf,R.mipmap.coat_color_ff7c20,R.mipmap.coat_color_d1d1d1,R.mipmap.coat_color_7db976,R.mipmap.coat_color_888888,R.mipmap.coat_color_ececec,R.mipmap.coat_color_561515,R.mipmap.coat_color_132044,R.mipmap.coat_color_d48181};

        // If a color string appeared twice, the later pair would overwrite the earlier one.
        for (int i = 0; i < color.length; i++) {
            coatMap.put(color[i], res[i]);
        }
    }
}
