/*
 * Builds the layer configs for a match: the menu of addable layers, and the layers already set up
 * for this user and match. Every bean starts from createConfig, which stamps the match,
 * competition, challenge, user and sport ids and starts unchecked. initConfiguredList reads stored
 * beans from CommonDBUtil.LayerControl and restores challenge datagram parameters. It also inserts
 * and saves the score bar and match preview when either is missing.
 */
package com.vallerel.scoreboard.pushlayer;

import android.text.TextUtils;

import co.vallerel.common.bean.UserDataManager;

import com.alibaba.fastjson.JSON;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LayerConfigLoader {
    public LayerConfigLoader() {
    }

    /**
     * A challenge match yields four entries (score bar, preview, challenge preview, datagram); any
     * other yields two.
     */
    public List<LayerConfigBean> initSectionList(MatchListDataBean dataBean) {
        ArrayList<LayerConfigBean> list = new ArrayList<>();

        //初始化普通比赛所需的图层配置选项
        loadCommonConfig(dataBean, list);

        //初始化擂台赛所需的图层配置选项
        if (dataBean.isChallengeMatch())
            loadRingMatchConfig(dataBean, list);
        return list;
    }


    /**
     * 加载已配置的图层
     */
    public List<LayerConfigBean> initConfiguredList(MatchListDataBean dataBean) {
        int sportType = dataBean.getSportType(); // 赛种代码
        List<LayerConfigBean> list = new ArrayList<>();
        // An empty competition id and a non-challenge match are passed as null, the same mapping
        // createConfig uses, so the saved beans match this query.
        list.addAll(CommonDBUtil.LayerControl.findAll(String.valueOf(dataBean.getMatchID()),
                StringUtil.isEmpty(dataBean.getCompetitionID()) ? null : dataBean.getCompetitionID(),
                dataBean.isChallengeMatch() ? dataBean.getChallengeMatchID() : null,
                UserDataManager.getInstance().getUserId(), sportType));

        //校验
        boolean beginAnimOpen = false;
        boolean scoreBarOpen = false;
        for (LayerConfigBean tmpBean : list) {
            if (tmpBean.getType() == PushLayerDataType.SCORE_BAR) {
                scoreBarOpen = true;
            }
            if (tmpBean.getType() == PushLayerDataType.MATCH_PREVIEW) {
                beginAnimOpen = true;
            }
            if (tmpBean.getType() == PushLayerDataType.CHALLENGE_DATAGRAM) {
                // The param is not kept in JSON, so it is rebuilt from detailConfigJson; an empty
                // string leaves it null.
                RingMatchLayerDataParam config = !TextUtils.isEmpty(tmpBean.getDetailConfigJson()) ?
                        JSON.parseObject(tmpBean.getDetailConfigJson(), RingMatchLayerDataParam.class) : null;
                tmpBean.setDataParam(config);
            }
        }

        //保证“开始动画”一定被显示
        if (!beginAnimOpen) {
            // The preview goes to index 0 first, and a missing score bar is then inserted before
            // it. If both are missing, the list starts with score bar (sort 0) then preview (sort
            // 1). Each is saved so the next load finds it.
            LayerConfigBean scoreBarConfig = createBeginAnimConfig(dataBean);
            list.add(0, scoreBarConfig);
            scoreBarConfig.setSort(1);

            CommonDBUtil.LayerControl.saveOrUpdate(scoreBarConfig);
        }

        //保证比分条一定被显示
        if (!scoreBarOpen) {
            LayerConfigBean scoreBarConfig = createScoreBarConfig(dataBean);
            scoreBarConfig.setSort(0);
            list.add(0, scoreBarConfig);

            CommonDBUtil.LayerControl.saveOrUpdate(scoreBarConfig);
        }

        return list;
    }

    /**
     * Fills in the shared ids; an empty competition id is stored as null, and a challenge id is
     * set only for challenge matches.
     */
    public LayerConfigBean createConfig(MatchListDataBean dataBean) {
        LayerConfigBean config = new LayerConfigBean();
        config.setUserId(UserDataManager.getInstance().getUserId());
        config.setMatchId(String.valueOf(dataBean.getMatchID()));
        config.setCompetitionId(StringUtil.isEmpty(dataBean.getCompetitionID()) ? null : dataBean.getCompetitionID());
        config.setSportType(dataBean.getSportType());
        if (dataBean.isChallengeMatch())
            config.setChallengeId(dataBean.getChallengeMatchID());
        config.setChecked(false);
        return config;
    }


    /**
     * 加载普通比赛所需图层配置
     */
    private void loadCommonConfig(MatchListDataBean dataBean, List<LayerConfigBean> list) {
        LayerConfigBean scoreBarConfig = createScoreBarConfig(dataBean);
        list.add(scoreBarConfig);
        LayerConfigBean beginAnimConfig = createBeginAnimConfig(dataBean);
        list.add(beginAnimConfig);
    }

    private LayerConfigBean createScoreBarConfig(MatchListDataBean dataBean) {
        LayerConfigBean config = createConfig(dataBean);
        // The score bar is created switched on; every other layer starts off.
        config.setChecked(true);
        config.setType(PushLayerDataType.SCORE_BAR);
        config.setSportType(dataBean.getSportType());
        config.setConfigName(PushLayerDataType.getOriginName(PushLayerDataType.SCORE_BAR));
        return config;
    }

    private LayerConfigBean createBeginAnimConfig(MatchListDataBean dataBean) {
        LayerConfigBean config = createConfig(dataBean);
        config.setType(PushLayerDataType.MATCH_PREVIEW);
        config.setConfigName(PushLayerDataType.getOriginName(config.getType()));
        return config;
    }

    /**
     * 加载擂台赛所需图层配置
     */
    private void loadRingMatchConfig(MatchListDataBean dataBean, List<LayerConfigBean> list) {
        LayerConfigBean previewConfig;
        previewConfig = createConfig(dataBean);
        previewConfig.setType(PushLayerDataType.CHALLENGE_PREVIEW);
        previewConfig.setConfigName(PushLayerDataType.getOriginName(previewConfig.getType()));
        list.add(previewConfig);

        LayerConfigBean config;
        config = createConfig(dataBean);
        config.setType(PushLayerDataType.CHALLENGE_DATAGRAM);
        config.setConfigName(PushLayerDataType.getOriginName(config.getType()));
        // The datagram is created with a default param that shows rank and match list, and its
        // JSON is cached from the param's toString.
        config.setConfigurable(true);
        RingMatchLayerDataParam ringMatchLayerDataParam = new RingMatchLayerDataParam();
        ringMatchLayerDataParam.setShowRank(true);
        ringMatchLayerDataParam.setShowMatchList(true);
        config.setDataParam(ringMatchLayerDataParam);
        config.setDataParamJson(ringMatchLayerDataParam.toString());

        list.add(config);
    }
}
