/*
 * Operations of a match event list adapter: removing, updating, adding or replacing
 * MatchEventModel items, and registering revoke and edit click listeners.
 */
package com.vallerel.scoreboard.event;

import java.util.List;

public interface IEventListAdapter {
    int getItemCount();

    void removeItem(int position);

    void updateItem(MatchEventModel matchEventModel, int position);

    void addData(List<MatchEventModel> mutableList);

    void setNewData(List<MatchEventModel> result);

    void setOnRevokeClickListener(OnRevokeClickListener listener);

    void setOnEditClickListener(OnEditClickListener listener);
}
