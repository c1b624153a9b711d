/*
 * Wraps an empty View with 0 by 0 layout params, so its row keeps an adapter position but takes no
 * space.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MatchHiddenItemViewHolder extends RecyclerView.ViewHolder {
    public MatchHiddenItemViewHolder(Context context){
        super(new View(context));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        itemView.setLayoutParams(lp);
    }
}
