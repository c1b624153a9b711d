/*
 * Compares two snapshots of match rows for RecyclerView's DiffUtil and, for rows that stay but
 * change, builds a HomeMatchListPayload that names just the changed fields. DiffUtil first pairs
 * rows with areItemsTheSame, then runs areContentsTheSame on each pair, and calls getChangePayload
 * only where the contents differ, so such a row can update in place. Both lists are copied at
 * construction, while the beans inside them are shared with the caller.
 */
package co.vallerel.xiaoqiumipushclient.match;

import androidx.recyclerview.widget.DiffUtil;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeMatchListDiffCallback extends DiffUtil.Callback {

    private final List<MatchListDataBean> oldList;
    private final List<MatchListDataBean> newList;

    /**
     * Copying into new ArrayLists keeps later adds or removals on the caller's lists from shifting
     * positions mid-diff; the copy is shallow, so edits made to a bean still show up in the
     * comparison.
     */
    public HomeMatchListDiffCallback(List<MatchListDataBean> oldList, List<MatchListDataBean> newList){
        this.oldList = new ArrayList<>(oldList);
        this.newList = new ArrayList<>(newList);
    }

    /**
     * Builds a one-row diff for a single bean pair. The other constructor copies the empty lists
     * into fresh ArrayLists, which is why the add calls below do not touch the immutable
     * Collections.emptyList.
     */
    public HomeMatchListDiffCallback(MatchListDataBean oldBean, MatchListDataBean newBean){
        this(Collections.<MatchListDataBean>emptyList(), Collections.<MatchListDataBean>emptyList());
        this.oldList.add(oldBean);
        this.newList.add(newBean);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A row keeps its identity only while match id, sport type, competition id, pin state,
        // date and hide state all match; flipping pin or hide therefore makes DiffUtil report a
        // removal plus an insertion rather than a change.
        MatchListDataBean oldDataBean = oldList.get(oldItemPosition);
        MatchListDataBean newDataBean = newList.get(newItemPosition);

        // Exactly one side null counts as two different items.
        if (oldDataBean == null && newDataBean != null){
            return false;
        } else if (oldDataBean != null && newDataBean == null){
            return false;
        }

        boolean b1 = IDChecker.equals(oldDataBean.getMatchID(), newDataBean.getMatchID());
        boolean b2 = oldDataBean.getSportType() == newDataBean.getSportType();
        boolean b3 = IDChecker.equals(oldDataBean.getCompetitionID(), newDataBean.getCompetitionID());
        boolean b4 = oldDataBean.isKeepTop() == newDataBean.isKeepTop();
        boolean b5 = StringUtil.equaled(oldDataBean.getDate(), newDataBean.getDate());
        boolean b6 = oldDataBean.isHide() == newDataBean.isHide();
        return b1 && b2 && b3 && b4 && b5 && b6;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MatchListDataBean oldBean = oldList.get(oldItemPosition);
        MatchListDataBean newBean = newList.get(newItemPosition);
        boolean isTheSame;

        // Quarter scores count as unchanged when both are null, or when both are set, have the
        // same size and are element-wise equal; one null and one set, e.g. null versus an empty
        // list, counts as changed.
        if (newBean.getQuarterScores() != null && oldBean.getQuarterScores() != null) {
            if (newBean.getQuarterScores().size() == oldBean.getQuarterScores().size()) {
                isTheSame = oldBean.getQuarterScores().equals(newBean.getQuarterScores());
            } else {
                isTheSame = false;
            }
        } else if (newBean.getQuarterScores() == null && oldBean.getQuarterScores() == null) {
            isTheSame = true;
        } else {
            isTheSame = false;
        }

        boolean b1 = StringUtil.equaled(oldBean.getCompetitionName(), newBean.getCompetitionName());

        boolean b2 = oldBean.getSportType() == newBean.getSportType();
        boolean b3 = oldBean.getStatus() == newBean.getStatus();
        boolean b4 = oldBean.getOtQuarter() == newBean.getOtQuarter();

        boolean b5 = StringUtil.equaled(oldBean.getCompetitionName(), newBean.getCompetitionName());
        boolean b6 = StringUtil.equaled(oldBean.getHomeTeamName(), newBean.getHomeTeamName());
        boolean b7 = StringUtil.equaled(oldBean.getHomeTeamPhoto(), newBean.getHomeTeamPhoto());
        boolean b8 = oldBean.getHomeScoreAll() == newBean.getHomeScoreAll();

        boolean b9 = StringUtil.equaled(oldBean.getAwayTeamName(), newBean.getAwayTeamName());
        boolean b10 = StringUtil.equaled(oldBean.getAwayTeamPhoto(), newBean.getAwayTeamPhoto());
        boolean b11 = oldBean.getAwayScoreAll() == newBean.getAwayScoreAll();
        boolean b12 = oldBean.isChallengeMatch() == newBean.isChallengeMatch();
        boolean b13 = IDChecker.equals(oldBean.getChallengeMatchID(), newBean.getChallengeMatchID());
        boolean b14 = oldBean.isKeepTop() == newBean.isKeepTop();
        boolean b15 = oldBean.isHide() == newBean.isHide();
        boolean b16 = oldBean.getQuarter() == newBean.getQuarter();
        boolean b17 = isTheSame;

        boolean b18 = oldBean.getQuarterHomeScore() == newBean.getQuarterHomeScore();
        boolean b19 = oldBean.getQuarterAwayScore() == newBean.getQuarterAwayScore();
        boolean b20 = StringUtil.equaled(oldBean.getDate(), newBean.getDate());

        // Returns true only when all twenty checks hold.
        if (!b1||!b2||!b3||!b4||!b5||!b6||!b7||!b8||
                !b9||!b10||!b11||!b12||!b13||!b14||!b15||!b16||
                !b17||!b18||!b19||!b20){
            return false;
        }
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        MatchListDataBean oldBean = oldList.get(oldItemPosition);
        MatchListDataBean newBean = newList.get(newItemPosition);

        // Each entry stores the new bean's value under a HomeMatchListPayload key, and only fields
        // that differ are added; e.g. a home score going from 2 to 3 adds HOME_SCORE with 3 and
        // nothing else.
        HomeMatchListPayload payload = new HomeMatchListPayload();

        boolean isCompNameNotEqual = StringUtil.notEqual(oldBean.getCompetitionName(), newBean.getCompetitionName());
        if(isCompNameNotEqual){
            payload.add(HomeMatchListPayload.COMP_NAME, newBean.getCompetitionName());
        }

        // A change in the overtime quarter alone also adds STATUS, but the stored value is the new
        // status only; the quarter itself is not carried in the payload.
        if (oldBean.getStatus()!=newBean.getStatus() || oldBean.getOtQuarter()!=newBean.getOtQuarter()){
            payload.add(HomeMatchListPayload.STATUS, newBean.getStatus());
        }

        boolean isHomeNameNotEqual = StringUtil.notEqual(oldBean.getHomeTeamName(), newBean.getHomeTeamName());
        if(isHomeNameNotEqual){
            payload.add(HomeMatchListPayload.HOME_NAME, newBean.getHomeTeamName());
        }
        boolean isAwayNameNotEqual = StringUtil.notEqual(oldBean.getAwayTeamName(), newBean.getAwayTeamName());
        if(isAwayNameNotEqual){
            payload.add(HomeMatchListPayload.AWAY_NAME, newBean.getAwayTeamName());
        }

        boolean isAwayLogoNotEqual = StringUtil.notEqual(oldBean.getAwayTeamPhoto(), newBean.getAwayTeamPhoto());
        if(isAwayLogoNotEqual){
            payload.add(HomeMatchListPayload.AWAY_LOGO, newBean.getAwayTeamPhoto());
        }
        boolean isHomeLogoNotEqual = StringUtil.notEqual(oldBean.getHomeTeamPhoto(), newBean.getHomeTeamPhoto());
        if(isHomeLogoNotEqual){
            payload.add(HomeMatchListPayload.HOME_LOGO, newBean.getHomeTeamPhoto());
        }

        if(oldBean.getHomeClothesColor() != newBean.getHomeClothesColor()){
            payload.add(HomeMatchListPayload.HOME_COLOR, newBean.getHomeClothesColor());
        }
        if(oldBean.getAwayClothesColor() != newBean.getAwayClothesColor()){
            payload.add(HomeMatchListPayload.AWAY_COLOR, newBean.getAwayClothesColor());
        }

        if(oldBean.getHomeScoreAll() != newBean.getHomeScoreAll()){
            payload.add(HomeMatchListPayload.HOME_SCORE, newBean.getHomeScoreAll());
        }
        if(oldBean.getAwayScoreAll() != newBean.getAwayScoreAll()){
            payload.add(HomeMatchListPayload.AWAY_SCORE, newBean.getAwayScoreAll());
        }

        if(oldBean.isChallengeMatch() != newBean.isChallengeMatch()){
            // This key carries the new challenge flag as its value.
            payload.add(HomeMatchListPayload.IS_CHALLENGE_MATCH, newBean.isChallengeMatch());
        } else if (oldBean.isChallengeMatch() && newBean.isChallengeMatch()){
            // Reached only when both rows are challenge matches; a changed challenge id goes out
            // under CHALLENGE_MATCH_TYPE, while two non-challenge rows add nothing here.
            if (IDChecker.notEquals(oldBean.getChallengeMatchID(), newBean.getChallengeMatchID())){
                payload.add(HomeMatchListPayload.CHALLENGE_MATCH_TYPE, newBean.getChallengeMatchID());
            }
        }

        if (oldBean.isKeepTop() != newBean.isKeepTop()){
            payload.add(HomeMatchListPayload.PIN, newBean.isKeepTop());
        }

        if (oldBean.isHide() != newBean.isHide()){
            payload.add(HomeMatchListPayload.HIDE, newBean.isHide());
        }

        // This adds an entry only when the dates differ, under the DATE key.
        if (StringUtil.notEqual(oldBean.getDate(), newBean.getDate())){
            payload.add(HomeMatchListPayload.DATE, newBean.getDate());
        }

        // Returned whether or not any entry was added.
        return payload;
    }
}
