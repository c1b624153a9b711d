/*
 * Shows players from a search as rows with a round avatar, name, area and team name, and reports
 * row taps to a single listener. The adapter keeps its own list. setNewData replaces the contents
 * and redraws every row, while addData appends and notifies only the inserted range, so earlier
 * rows are not rebound. Click handling is attached once per view holder and reads the holder's
 * current adapter position at the moment of the tap.
 */
package com.vallerel.scoreboard.participate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerSearchRecyclerAdapter extends RecyclerView.Adapter<PlayerSearchRecyclerAdapter.ViewHolder> {

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final ViewHolder viewHolder = new ViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_search_player, parent, false));
		// Set once per holder rather than on bind, so the position is read when tapped. Taps are
		// ignored when no listener is set or when the holder has no position, such as while the
		// list is changing.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					int pos = viewHolder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) {
						return;
					}
					listener.onItemClicked(PlayerSearchRecyclerAdapter.this, mData.get(pos), pos);
				}
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		PlayerPatingBean player = mData.get(position);
		holder.setHeadImage(player.getPhoto());
		holder.setName(player.getPlayerName());
		holder.setAddress(player.getAreaName());
		holder.setTeamName(player.getTeamName());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public interface OnItemClickListener {
		void onItemClicked(PlayerSearchRecyclerAdapter adapter, PlayerPatingBean data, int position);
	}

	/**
	 * Holds its own copy of the elements, so the lists passed to setNewData and addData are not
	 * kept.
	 */
	private final List<PlayerPatingBean> mData = new ArrayList<>();
	/** 条目点击回调接口 */
	private OnItemClickListener listener;

	public void setNewData(List<PlayerPatingBean> data) {
		mData.clear();
		// A null list leaves the adapter empty.
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addData(List<PlayerPatingBean> data) {
		if (data == null) {
			return;
		}

		if (data.isEmpty()) {
			return;
		}

		// The inserted range starts at the old count: with 10 rows and 5 new ones, positions 10 to
		// 14 are notified.
		int preCount = getItemCount();
		mData.addAll(data);
		notifyItemRangeInserted(preCount, data.size());
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView ivHead;
		TextView tvName;
		TextView tvAddress;
		TextView tvTeamName;

		final StyleNumbers style = StyleNumbers.I();

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

			ivHead = itemView.findViewById(R.id.iv_head);
			MethodBean.setMargin(ivHead, style.DP_44, style.DP_44, 0, 0, 0, 0, true);
			tvName = itemView.findViewById(R.id.tv_name);
			MethodBean.setTextViewSize_28(tvName);
			MethodBean.setMargin(tvName, 0, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, 0, true);

			tvAddress = itemView.findViewById(R.id.tv_address);
			MethodBean.setTextViewSize_22(tvAddress);
			MethodBean.setMargin(tvAddress, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, 0, true);
			tvTeamName = itemView.findViewById(R.id.tv_team_name);
			MethodBean.setTextViewSize_22(tvTeamName);
			MethodBean.setMargin(tvTeamName, 0, 0, style.DP_12, 0, 0, 0, true);
		}

		public void setHeadImage(String imageUrl){
			// Loads the URL cropped to a circle and shows the placeholder logo until the image
			// arrives.
			GlideApp.with(itemView)
					.load(imageUrl)
					.circleCrop()
					.placeholder(R.drawable.placeholder_logo)
					.into(ivHead);
		}

		public void setName(String name){
			tvName.setText(name == null? "" : name);
		}

		public void setAddress(String address){
			// A null or empty area shows the fixed text "无"; null names and team names show as
			// empty text instead.
			tvAddress.setText(TextUtils.isEmpty(address) ? "无" : address);
		}

		public void setTeamName(String teamName){
			tvTeamName.setText(teamName == null? "" : teamName);
		}
	}
}
