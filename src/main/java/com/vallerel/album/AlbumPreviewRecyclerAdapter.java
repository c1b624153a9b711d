/*
 * Supplies the pages of the preview pager. Each page is a FrameLayout built in code that holds a
 * zoomable PhotoView and a centred progress spinner. The adapter keeps its own copy of the picture
 * list, which setNewData replaces and addData extends, and getItem returns null for any position
 * outside it. Binding loads the thumbnail URL, or the full URL when the thumbnail is empty, as a
 * bitmap through Glide, and hides the spinner once the load succeeds or fails.
 */
package com.vallerel.album;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.StyleNumbers;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewRecyclerAdapter extends RecyclerView.Adapter<AlbumPreviewRecyclerAdapter.ViewHolder> {
    /**
     * Private copy of the pictures, so later changes to the caller's list reach the adapter only
     * through setNewData or addData, which also send the change notices.
     */
    private final List<AlbumPictureBean> dataList;

    public AlbumPreviewRecyclerAdapter(List<AlbumPictureBean> data) {
        // A null list yields an empty adapter instead of failing later in getItemCount.
        if (data != null) {
            dataList = new ArrayList<>(data);
        } else {
            dataList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        // Filling the parent in both directions makes each page exactly one screen wide, which the
        // dialog's snap helper relies on to move one picture per fling.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        ViewHolder viewHolder = new ViewHolder(layout);
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Thumbnail first, full URL as fallback, the same choice the dialog makes for share and
        // save.
        String img = dataList.get(position).getUrlThumbnail();
        holder.setImageResource(StringUtil.isEmpty(img) ? dataList.get(position).getUrl() : img);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public AlbumPictureBean getItem(int position) {
        // For example, a position of 0 on an empty list returns null instead of throwing
        // IndexOutOfBoundsException.
        return (position >= 0 && position < dataList.size()) ? dataList.get(position) : null;
    }

    public void setNewData(List<AlbumPictureBean> newData) {
        dataList.clear();
        if (newData != null) {
            dataList.addAll(newData);
        }
        // A full refresh, so every visible page is rebound to the new list.
        notifyDataSetChanged();
    }

    public void addData(List<AlbumPictureBean> data) {
        // The count is taken before appending so the insert notice starts at the old end: with 10
        // items plus 5 new ones, positions 10 to 14 are reported.
        int itemCount = getItemCount();
        if (data != null) {
            dataList.addAll(data);
            notifyItemRangeInserted(itemCount, data.size());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        PhotoView photoView;
        ProgressBar progressBar;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;

            photoView = new PhotoView(itemView.getContext());
            // -1 is MATCH_PARENT, so the image fills the page.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            photoView.setLayoutParams(params);
            container.addView(photoView);
            photoView.setZoomable(true);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Lets the parent RecyclerView take over a horizontal drag when the zoomed image
            // reaches its edge, so paging still works while zoomed in.
            photoView.setAllowParentInterceptOnEdge(true);

            progressBar = new ProgressBar(itemView.getContext());
            // The 35dp spinner is centred and added after the PhotoView, so it is drawn on top of
            // the image.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    StyleNumbers.I().DP_35,
                    StyleNumbers.I().DP_35);
            lp.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(lp);
            progressBar.setVisibility(View.VISIBLE);
            container.addView(progressBar);
        }

        public void setImageResource(String img) {
            // Holders are recycled and an earlier load may have hidden the spinner, so it is shown
            // again for each new load.
            progressBar.setVisibility(View.VISIBLE);
            GlideApp.with(itemView)
                    .asBitmap()
                    .load(img)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false in both listener methods lets Glide carry on with
                            // its normal handling, so on success it still puts the bitmap into
                            // photoView.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        }
    }
}
