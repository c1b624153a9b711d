/*
 * Creates a practice match in two network steps and returns the result through a callback, shaped
 * as a list row. createPracticeMatch sends the sport type, gets back the new match id and posts a
 * ListUpdateEvent. If a callback was given, it then fetches the match details, which loadMatchData
 * converts with convertToMatchListDataBean. Each step shows the view's loading dialog before its
 * request and hides it on success or failure; errors are reported as toasts.
 */
package co.vallerel.xiaoqiumipushclient.home;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;

import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class RequestMatchCreatePresenter {

    /**
     * The view supplies the Context for requests as well as the dialog and toast UI.
     */
    private final XqmView mView;

    public RequestMatchCreatePresenter(XqmView mView) {
        this.mView = mView;
    }

    public void createPracticeMatch(final int sportType, final MatchCreateCallback matchCreateCallback) {
        mView.showLoadingDialog();
        NetworkFactory.createPracticeMatch(mView.getContext(), sportType, new RequestService.ObjectCallBack<String>() {
            @Override
            public void onWin(BaseBean<String> t) {
                mView.hideLoadingDialog();
                // The event is posted before the details request, so it goes out even when no
                // callback is given or the details request later fails.
                if (t.getCode() == 200) {
                    ListUpdateEvent event = new ListUpdateEvent();
                    event.setShowRefreshAnim(false);
                    event.setPracticeMatchId(t.getData());
                    // Both setters receive the same id; the second one also records the sport
                    // type.
                    event.setPracticeMatchIdAndType(t.getData(), sportType);
                    EventBus.getDefault().post(event);
                    // With a null callback the flow ends here, after a single request.
                    if (null != matchCreateCallback) {
                        loadMatchData(t.getData(), sportType, matchCreateCallback);
                    }
                } else {
                    mView.showToast(t.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<String> t) {
                return false;
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                mView.hideLoadingDialog();
                // The toast appends the exception message, which reads "null" when the exception
                // has none.
                mView.showToast("练习赛创建失败：" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void loadMatchData(final String matchId, int sportType, final MatchCreateCallback callback) {
        // This second dialog carries a message and opens after the first dialog was hidden in
        // onWin.
        mView.showLoadingDialog("正在获取比赛数据，请稍候...");
        NetworkFactory.getMatchInfo(mView.getContext(), matchId, sportType, new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> t) {
                mView.hideLoadingDialog();
                if (t.getCode() == 200) {
                    // A 200 response with null data calls nothing and shows no toast.
                    if (callback != null && t.getData() != null) {
                        MatchInfoBean bean = t.getData();
                        callback.onMatchCreated(convertToMatchListDataBean(bean));
                    }
                } else {
                    mView.showToast(t.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                mView.hideLoadingDialog();
                mView.showToast("比赛信息获取失败：" + e.getMessage());
            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> t) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * 将 MatchInfoBean 转换为 MatchListDataBean
     */
    private MatchListDataBean convertToMatchListDataBean(MatchInfoBean matchInfoBean) {
        MatchListDataBean bean = new MatchListDataBean();
        // The owner is the current user from CommonAppConfig, not a value from the server.
        bean.setUserId(CommonAppConfig.userId);
        bean.setMatchID(matchInfoBean.getMatchID());
        bean.setSportType(matchInfoBean.getSportType());
        bean.setCompetitionID(matchInfoBean.getCompetitionID());
        bean.setCompetitionName(matchInfoBean.getCompetitionName());
        bean.setSeasonID(matchInfoBean.getSeasonID());
        bean.setScheduleID(matchInfoBean.getScheduleID());
        bean.setHomeTeamID(matchInfoBean.getHomeTeamID());
        bean.setHomeClothesColor(matchInfoBean.getHomeClothesColor());
        bean.setAwayClothesColor(matchInfoBean.getAwayClothesColor());
        bean.setAwayTeamID(matchInfoBean.getAwayTeamID());
        bean.setHomeTeamName(matchInfoBean.getHomeTeamName());
        bean.setAwayTeamName(matchInfoBean.getAwayTeamName());
        bean.setSystem(matchInfoBean.isSystem());
        bean.setHomeScoreAll(matchInfoBean.getHomeScoreAll());
        bean.setAwayScoreAll(matchInfoBean.getAwayScoreAll());
        bean.setDate(matchInfoBean.getDate());
        bean.setStatus(matchInfoBean.getStatus());
        // Stored as text via String.valueOf, so for example 90 becomes "90"; time and overtime are
        // handled the same way.
        bean.setMatchRules(String.valueOf(matchInfoBean.getMatchRules()));
        bean.setDisplayStateName(matchInfoBean.getDisplayStateName());
        bean.setTime(String.valueOf(matchInfoBean.getTime()));
        bean.setOverTime(String.valueOf(matchInfoBean.getOverTime()));
        // Permissions and role are fixed here: operate and push are allowed, the role is 1, and
        // the role list holds the single value 1.
        bean.setCanOperate(true);
        bean.setCanPush(true);
        bean.setUserRole(1);
        // 设置 userRoles - 创建一个包含用户角色ID的列表
        List<Integer> userRoles = new ArrayList<>();
        userRoles.add(1); // 添加用户角色ID
        bean.setUserRoles(userRoles);
        bean.setChallengeMatch(matchInfoBean.isChallengeMatch());
        bean.setMatchTimeDown(matchInfoBean.isMatchTimeDown());
        return bean;
    }

    /**
     * Receives the converted row only when both requests return code 200 and the details data is
     * present.
     */
    public interface MatchCreateCallback {
        void onMatchCreated(MatchListDataBean matchData);
    }
}
