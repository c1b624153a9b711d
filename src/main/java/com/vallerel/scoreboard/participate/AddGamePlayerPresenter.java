/*
 * Adds a player to a team's lineup for one match and reports the outcome through
 * AddPlayerCallback. There are three ways in, all ending in one create request. createNewPlayer
 * sends only a name. addPlayer first fetches the player's details. checkAndAddPlayer loads the
 * match's participating and non-participating players and stops if the ID is already listed.
 * addPlayerIntoLineup then builds a CreatePlayerParam from the constructor's sport type, match ID
 * and competition ID and posts it. Failures inside addPlayer show toasts; failures in the other
 * requests go to the callback.
 */
package com.vallerel.scoreboard.participate;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.Releasable;

import com.vallerel.XqmPresenter;
import com.vallerel.commonbean.PlayerCreatedBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.param.CreatePlayerParam;
import com.vallerel.scoreboard.param.PlayerParam;
import com.vallerel.utils.IDChecker;
import com.vallerel.view.XqmView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddGamePlayerPresenter extends XqmPresenter implements Releasable {

    /**
     * Fixed at construction; sportType and matchID feed the lineup query and the create request,
     * and competitionID is used only in the create request.
     */
    private final int sportType;
    private final String matchID;
    private final String competitionID;

    public interface AddPlayerCallback{
        void onPlayerAdded();
        void onPlayerAddError(Throwable e);
    }


    /**
     * Null until setAddPlayerCallback is called and null again after release. Every use checks for
     * null, so results that arrive without a callback are silently dropped.
     */
    private AddPlayerCallback addPlayerCallback;

    public AddGamePlayerPresenter(XqmView view,
                                  int sportType,
                                  String matchID,
                                  String competitionID) {
        super(view);
        this.sportType = sportType;
        this.matchID = matchID;
        this.competitionID = competitionID;
    }

    public void createNewPlayer(String playerName,String teamId) {
        // Sends only the name and team. ID, photo and position go as null and are filtered out of
        // the JSON, and no duplicate check is made on this path.
        addPlayerIntoLineup(null, null, playerName, null,teamId);
    }


    /**
     * 找到某位球员的信息，并上送到本场比赛参赛队伍中
     *
     */
    public void addPlayer(final String playerId,int teamType,final String teamId) {
        showLoading();
        NetworkFactory.getPlayerDetails(appContext, playerId, teamType, new RequestService.ObjectCallBack<PlayerDetailInfo>() {

            @Override
            public void onWin(BaseBean<PlayerDetailInfo> result) {
                // Loading is hidden as soon as the details arrive; checkAndAddPlayer shows it
                // again for the next request.
                hideLoading();
                if(result.getCode() == 200){
                    if(result.getData()!= null){
                        PlayerPatingBean temp = new PlayerPatingBean();
                        temp.setPlayerName(result.getData().getPlayerName());
                        // Keeps the caller's playerId rather than any ID from the response. Only
                        // the name, position and photo are copied from the data.
                        temp.setPlayerID(playerId);
                        temp.setPosition(result.getData().getPosition());
                        temp.setPhoto(result.getData().getPhoto());
                        checkAndAddPlayer(temp, teamId);
                    }else{
                        showToast("添加失败，获取不到该球员信息");
                    }
                }else{
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable err, boolean isOnError) {
                hideLoading();
                showToast("添加失败：" + err.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<PlayerDetailInfo> result) {
                return false;
            }

        });
    }


    /**
     * 检查这个球员的信息是否是重复的，如果重复再上送会提醒说，该球员已在列表中，请选择其他球员。
     */
    public void checkAndAddPlayer(final PlayerPatingBean playerPatingBean, final String teamId){

        showLoading();

        // teamId is not part of this query; only sportType and matchID select the players, so the
        // duplicate check covers every player that query returns.
        NetworkFactory.getTeamPatingPlayers(appContext, null, null,
                sportType, matchID, new RequestService.ObjectCallBack<TeamPlayersBean>() {


                    @Override
                    public void onWin(BaseBean<TeamPlayersBean> result) {

                        boolean playerExist = false;

                        if (result.getCode() == 200) {

                            TeamPlayersBean teamPlayersBean = result.getData();

                            // If the response carries no data, the duplicate check is skipped and
                            // the create request is still sent.
                            if (teamPlayersBean != null) {
                                List<PlayerPatingBean> allPlayers = new ArrayList<PlayerPatingBean>();
                                if (teamPlayersBean.getPating() != null) {
                                    // This loop variable shadows the method parameter of the same
                                    // name. After the loops, playerPatingBean again refers to the
                                    // player being added.
                                    for (PlayerPatingBean playerPatingBean : teamPlayersBean.getPating()) {
                                        playerPatingBean.setSelected(playerPatingBean.isInLineUp());
                                        allPlayers.add(playerPatingBean);
                                    }
                                }

                                if (teamPlayersBean.getNoPating() != null) {
                                    for (PlayerPatingBean playerPatingBean : teamPlayersBean.getNoPating()) {
                                        playerPatingBean.setSelected(playerPatingBean.isInLineUp());
                                        allPlayers.add(playerPatingBean);
                                    }
                                }

                                // On a match, the callback receives an error and returns early, so
                                // no create request is sent.
                                playerExist = playerExist(allPlayers, playerPatingBean.getPlayerID());
                                if (playerExist) {
                                    if (addPlayerCallback != null) {
                                        addPlayerCallback.onPlayerAddError(new Throwable("该球员已在阵容列表中，请选择其他球员"));
                                    }
                                    hideLoading();
                                    return;
                                }
                            }

                            // Reached on code 200 when no duplicate was found or no data came
                            // back. Loading is not hidden here; addPlayerIntoLineup shows it again
                            // and hides it in its own handlers.
                            addPlayerIntoLineup(String.valueOf(playerPatingBean.getPlayerID()),
                                    playerPatingBean.getPhoto(),
                                    playerPatingBean.getPlayerName(),
                                    playerPatingBean.getPosition(), teamId);


                        }
                        else {

                            //获取列表错误。

                            hideLoading();
                            if(addPlayerCallback!=null){
                                addPlayerCallback.onPlayerAddError(new Throwable(result.getMsg()));
                            }

                        }

                    }

                    @Override
                    public void onFailed(Throwable err, boolean isOnError) {
                        hideLoading();
                        if(addPlayerCallback!=null){
                            addPlayerCallback.onPlayerAddError(new Throwable("添加失败："+err.getMessage()));
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<TeamPlayersBean> result) {
                        return false;
                    }

                });

    }

    @Override
    public void release() {
        // Clears the callback after the base release, so responses still in flight find no
        // listener to report to.
        super.release();
        addPlayerCallback = null;
    }

    private void addPlayerIntoLineup(String playerId, String photo, String playerName, String position, String teamID){

        showLoading();

        CreatePlayerParam createPlayerParam = new CreatePlayerParam();
        List<PlayerParam> players = new ArrayList<>();
        // Exactly one player is sent per call. onlyPating is set to false so that it is
        // serialized, while a null photo or position is dropped by the toString filter.
        PlayerParam playerParam = new PlayerParam();

        playerParam.setPlayerId(playerId);
        playerParam.setPhoto(photo);
        playerParam.setPlayerName(playerName);
        playerParam.setOnlyPating(false);
        playerParam.setPosition(position);

        players.add(playerParam);
        createPlayerParam.setPlayers(players);
        createPlayerParam.setMatchID(matchID);
        createPlayerParam.setCompetitionID(competitionID);
        createPlayerParam.setSportType(sportType);
        createPlayerParam.setTeamID(teamID);

        // The body is the null-filtered JSON from CreatePlayerParam.toString(). Any code other
        // than 200 reaches the callback as an error carrying the server's message.
        NetworkFactory.teamCreatePlayers(appContext, createPlayerParam.toString(), new RequestService.ListCallBack<PlayerCreatedBean>() {

            @Override
            public void onWin(BaseListBean<PlayerCreatedBean> result) {
                hideLoading();
                if (result.getCode() == 200) {

                    if(addPlayerCallback != null){
                        addPlayerCallback.onPlayerAdded();
                    }

                } else {
                    if(addPlayerCallback!=null){
                        addPlayerCallback.onPlayerAddError(new Throwable(result.getMsg()));
                    }
                }
            }

            @Override
            public void onFailed(Throwable err, boolean isOnError) {
                if(addPlayerCallback!=null){
                    addPlayerCallback.onPlayerAddError(new Throwable("添加失败:"+err.getMessage()));
                }
                hideLoading();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<PlayerCreatedBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String url, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }

        });
    }
    /**
     * Linear scan that returns true on the first ID that IDChecker.equals accepts. An empty list
     * yields false.
     */
    private boolean playerExist(List<PlayerPatingBean> allPlayersList,String playerID){
        for(PlayerPatingBean playerPatingBean:allPlayersList){
            if(IDChecker.equals(playerPatingBean.getPlayerID(), playerID)){
                return true;
            }
        }
        return false;
    }

    public void setAddPlayerCallback(AddPlayerCallback addPlayerCallback) {
        this.addPlayerCallback = addPlayerCallback;
    }
}
