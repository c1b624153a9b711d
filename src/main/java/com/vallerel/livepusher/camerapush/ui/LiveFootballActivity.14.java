package com.vallerel.livepusher.camerapush.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import co.vallerel.common.utils.TimeFormater;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.FootballLiveTextPoster;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class keeps two team stat beans and a list of pending uploads. Every recording method
 * follows the same order: update the team counters, build the event, save it locally, then send it
 * to the server.
 */
@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    /**
     * This field is overwritten by each recording method, so it always holds the most recently
     * created event.
     */
    private EventFootBallBean eventFootBallBean;//当前事件
    private ImageView ivUploadFailed;

    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private final List<EventFootBallBean> uploadEventList = new ArrayList<>();
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean  = new MatchListDataBean();
    //选中的球员下标
    int selectFirst = -1;
    int selectPlayer2 = -1;
    //精彩事件
    int selectEvent = -1;
    /**
     * 0 selects teamA and 1 selects teamB in getNiceTitle. Any other value also falls back to
     * teamA.
     */
    int selectTeam = 0;//0,1
    private int selectTimeValue = 0;

    private void eHuanRen(boolean aTeam, PlayerPatingBean outPlayer , PlayerPatingBean comePlayer,int time) {
        // Only when both players are null is nothing recorded. A substitution with just one side
        // still creates an event, and that event fills only the known side's fields.
        if (outPlayer != null ||comePlayer != null ){//换下和换上球员都为空时不记录
            eventFootBallBean = getEventFootBallBean(aTeam);
            eventFootBallBean.setTypeName(getString(R.string.livepusher_football_huanren));
            eventFootBallBean.setType(13);
            eventFootBallBean.setTime(time);
            if (comePlayer!=null){
                eventFootBallBean.setPlayerID(comePlayer.getPlayerID());
                eventFootBallBean.setPlayerName(comePlayer.getPlayerName());
                //修改上场状态
                PlayerStateBean comePlayerState = CommonDBUtil.getPlayerState(comePlayer.getMatchId(),
                        comePlayer.getTeamId(), comePlayer.getPlayerID());
                if (comePlayerState != null) {
                    // State 1 marks the incoming player as on the pitch, and state 0 below marks
                    // the outgoing one as off. If no stored state row exists, the event is still
                    // recorded, but no player state changes.
                    comePlayerState.setPlayState(1);
                    comePlayerState.save();
                }
            }
            if (outPlayer!=null){
                eventFootBallBean.setSubPlayerId(outPlayer.getPlayerID());
                eventFootBallBean.setSubPlayerName(outPlayer.getPlayerName());
                //修改下场状态
                PlayerStateBean outPlayerState = CommonDBUtil.getPlayerState(outPlayer.getMatchId(),
                        outPlayer.getTeamId(), outPlayer.getPlayerID());
                if (outPlayerState != null) {
                    outPlayerState.setPlayState(0);
                    outPlayerState.save();
                }
            }
            // The local save runs before the upload for every event type. The local list and the
            // team counters it reads are updated first, and only then is the event sent.
            saveEventLocal(aTeam, eventFootBallBean);
            addEvent2Server(eventFootBallBean);
        }
    }

    private void eFanguiPutong(boolean aTeam) {
        if (aTeam) {
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_fangui));
        eventFootBallBean.setType(110);
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eRedCard(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            // A card also counts as a foul, so the team foul total includes every card.
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_red_card));
        eventFootBallBean.setType(4);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //记录红牌并更新下场状态
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setRedCard(PlayerState.getRedCard() + 1);
                // A red card sets the player off the pitch (state 0), in the same way as a
                // substitution out.
                PlayerState.setPlayState(0);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }
    private void eYellowCard(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_yellow_card));
        eventFootBallBean.setType(3);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //更新黄牌
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setYellowCard(PlayerState.getYellowCard() + 1);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }
    /**
     * A second yellow counts on every team tally at once: two-yellow-red, yellow, red and foul
     * each go up by one. For example, a team with 1 yellow and 0 red goes to 2 yellow and 1 red.
     * The player's stored state matches this, gaining one yellow and one red and being marked off
     * the pitch.
     */
    private void eYellow2Red(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setTwoYellowRed(teamA.getTwoYellowRed()+1);
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setTwoYellowRed(teamB.getTwoYellowRed()+1);
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_two_yellow_red));
        eventFootBallBean.setType(5);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //记录黄牌和红牌并更新下场状态
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setYellowCard(PlayerState.getYellowCard() + 1);
                PlayerState.setRedCard(PlayerState.getRedCard() + 1);
                PlayerState.setPlayState(0);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eSheZheng(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setShooting(teamA.getShooting()+1);
        }else{
            teamB.setShooting(teamB.getShooting()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        // The fixed prefix is joined in front of the localized text, so this type name is not
        // fully localized.
        eventFootBallBean.setTypeName("射门"+getString(R.string.livepusher_football_shezheng));
        eventFootBallBean.setType(18);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eShePian(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setShepian(teamA.getShepian()+1);
        }else{
            teamB.setShepian(teamB.getShepian()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName("射门"+getString(R.string.livepusher_football_shepian));
        eventFootBallBean.setType(19);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    //进球时请求生成精彩时刻
    private void askNiceEvent(EventFootBallBean eventFbBean) {

        int type = eventFbBean.getType();
        //进球
        if (type == 0
               ||type == 1
                ||type == 2
        ){
            requestGreatMomentCreation();
        }
    }

    private String getNiceTitle(List<PlayerPatingBean> playersA ) {
        String niceTitle;
        String teamName = teamA.getTeamName();
        if (selectTeam == 1) {
            teamName = teamB.getTeamName();
        }
        // selectTimeValue is in seconds and formatMs takes milliseconds. For example, 754 s
        // becomes 754000 ms before formatting.
        String desTime = TimeFormater.formatMs(selectTimeValue*1000);
        niceTitle = desTime + "\'" + teamName;

        // Without a valid highlight event selection, the title is only the time plus the team
        // name, with no event text.
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            PlayerPatingBean player1 = null;
            // Indexes outside playersA leave the player null. That player, and a player whose ID
            // is ID_UNKNOWN, both give an empty name in the title.
            if (selectFirst >= 0 && selectFirst < playersA.size()){
                 player1 = playersA.get(selectFirst);
            }
            PlayerPatingBean player2 = null;
            if (selectPlayer2 >=0 && selectPlayer2 < playersA.size()){
                player2 = playersA.get(selectPlayer2);
            }
            String p1Name = "";
            if (player1 != null && player1.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                p1Name =  player1.getPlayerName() ;
            }
            String p2Name = "";
            if (player2 != null && player2.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                p2Name =  player2.getPlayerName() ;
            }
            String event = niceEvent.getName();
            // These cases match the event name's exact text, so a renamed tag falls through to
            // default. Default appends the raw tag name after player 1.
            switch (event) {
                case "进球":
                    niceTitle += p1Name + "精彩进球";
                    break;
                case "乌龙(带助攻)":
                case "进球(带助攻)":
                    // For assist variants, when the second player is missing the title falls back
                    // to the plain goal wording, so no dangling "助攻" is left.
                    if (TextUtils.isEmpty(p2Name)) {
                        niceTitle += p1Name + "精彩进球";
                    } else {
                        niceTitle += p2Name + "助攻" + p1Name + "精彩进球";
                    }

                    break;
                case "点球":
                    niceTitle += p1Name + "点球一蹴而就";
                    break;
                case "点球(带造点)":
                    if (TextUtils.isEmpty(p2Name)) {
                        niceTitle += p1Name + "点球一蹴而就";
                    } else {
                        niceTitle += p2Name + "造点" + p1Name + "一蹴而就";
                    }
                    break;
                case "点球(自造点)":
                    niceTitle += p1Name + "自造点球一蹴而就";
                    break;
                case "扑救":
                    niceTitle += p1Name + "精彩扑救";
                    break;
                case "黄牌":
                    niceTitle += p1Name + "染黄";
                    break;
                case "角球":
                    niceTitle += p1Name + "发角球";
                    break;
                case "任意球":
                    niceTitle += p1Name + "开任意球";
                    break;
                case "界外球":
                    niceTitle += p1Name + "掷出界外球";
                    break;
                case "点球射失":
                    niceTitle += p1Name + "射失点球";
                    break;
                case "红牌":
                    niceTitle += p1Name + "染红";
                    break;
                case "抢断":
                    niceTitle += p1Name + "凶猛抢断";
                    break;
                case "射正":
                    niceTitle += p1Name + "射门瞬间";
                    break;
                default:
                    niceTitle += p1Name + event;
                    break;
            }

            return niceTitle;
        }

        return niceTitle;
    }

    private boolean isEventNeedP2() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            // Any tag whose name contains "带" needs a second player. This covers the assist,
            // own-goal-with-assist and drawn-penalty variants.
            if (niceEvent.getName() != null && niceEvent.getName().contains("带")) {
                return true;
            }
        }

        return false;
    }

    private int getEvent2Type() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            // Only tags containing "造点" give 2. All others give 1, including when nothing is
            // selected.
            if (niceEvent.getName() != null && niceEvent.getName().contains("造点")) {
                return 2;
            }
        }
        return 1;
    }

    private void sortPlayers(List<PlayerPatingBean> playerA) {
        Collections.sort(playerA, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean s1, PlayerPatingBean s2) {
                // 100 is the fallback rank when a shirt number is missing or cannot be parsed. A
                // number above 100 would sort after the players who have no number.
                int no1 = 100, no2 = 100;

                String strNo1 = s1.getShirtNo();
                String strNo2 = s2.getShirtNo();
                if (!TextUtils.isEmpty(strNo1)) {
                    try {
                        no1 = Integer.parseInt(strNo1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(strNo2)) {
                    try {
                        no2 = Integer.parseInt(strNo2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Shirt numbers compare as integers, so "9" sorts before "10". A blank or
                // non-numeric number counts as 100 and goes after normal numbers; two such players
                // compare equal and keep their order. Subtraction cannot overflow because parsed
                // numbers are expected to be small.
                return no1 - no2;
            }
        });
    }


    private void setShowErrorIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void addToUploadEventList(EventFootBallBean uploadEvent) {
        // The empty case skips the scan and adds directly. The result is the same as the loop,
        // which would find no match.
        if (uploadEventList.isEmpty()) {
            uploadEventList.add(uploadEvent);
        } else {
            boolean hasUploadEvent =false;
            for (int i=0;i<uploadEventList.size();i++){
                // Duplicates are found by the id from getId(). An event whose id matches one
                // already queued is not added a second time. A null id would throw here, because
                // equals is called on the queued event's id.
                if (uploadEventList.get(i)!=null && uploadEventList.get(i).getId().equals(uploadEvent.getId())){
                    hasUploadEvent=true;
                    break;
                }
            }
            if (!hasUploadEvent){
                uploadEventList.add(uploadEvent);
            }
        }

    }


    private String getLiveEventText(EventFootBallBean eventFbBean) {
        int displayEventType = eventFbBean.getType();
        String displayText;
        switch (displayEventType) {
            case 0:
            case 1:
            case 2:
                //进球相关
                int goalTotal = matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll();
                displayText = FootballLiveTextPoster.I().getLiveTextScore(goalTotal, eventFbBean);
                break;

            case 3:
                //发黄牌
                int totalCardNum = teamA.getYellowCard() + teamB.getYellowCard();
                if (totalCardNum == 1) {
                    //第一张
                    displayText = FootballLiveTextPoster.I().getLiveTextBreakRules(totalCardNum, "黄牌", eventFbBean);
                } else {
                    displayText = FootballLiveTextPoster.I().getLiveNumCard(totalCardNum, "黄牌", eventFbBean);
                }
                break;
            case 4:
                //发红牌
                int totalCardNum2 = teamA.getRedCard() + teamB.getRedCard();
                if (totalCardNum2 == 1) {
                    //第一张
                    displayText = FootballLiveTextPoster.I().getLiveTextBreakRules(totalCardNum2, "红牌", eventFbBean);
                } else {
                    displayText = FootballLiveTextPoster.I().getLiveNumCard(totalCardNum2, "红牌", eventFbBean);
                }
                break;
            case 10:
                //角球
                displayText = FootballLiveTextPoster.I().getLiveTextCornerKick(eventFbBean.getTeamName(), eventFbBean.getPlayerName(), eventFbBean.getCurrentCornerKick(), eventFbBean.getTime());
                break;
            case 13:
                displayText = FootballLiveTextPoster.I().getLiveTextExchanged(eventFbBean);
                break;
            default:
                displayText = FootballLiveTextPoster.I().getLIveTextDefault(eventFbBean);

        }
        return displayText;
    }



    /**
     * A jersey counts as white when it equals one of these four palette colors from TeamColor.
     */
    private boolean isClothesWhite(int clothColor) {
        return clothColor == TeamColor.I().getColorInt(1)
                || clothColor == TeamColor.I().getColorInt(11)
                || clothColor == TeamColor.I().getColorInt(14)
                || clothColor == TeamColor.I().getColorInt(5);


    }
}
