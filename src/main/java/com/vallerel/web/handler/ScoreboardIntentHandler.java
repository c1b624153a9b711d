/*
 * Binds the H5 param to a MatchListDataBean and posts either a JumpParticipatingEvent or a
 * JumpScoreboardEvent on EventBus, then finishes the hosting activity.
 */
package com.vallerel.web.handler;

import com.alibaba.fastjson.JSON;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonevent.JumpParticipatingEvent;
import com.vallerel.commonevent.JumpScoreboardEvent;
import com.vallerel.web.IXqmWebView;

import org.greenrobot.eventbus.EventBus;

public class ScoreboardIntentHandler extends BaseCallbackHandler {

    public ScoreboardIntentHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String param) {
        super.handle(param);

        try {
            MatchListDataBean bean = JSON.parseObject(param, MatchListDataBean.class);
            int sportType = bean.getSportType();
            boolean isMatch = false;
            // For sport types 0, 1 and 2, status 0 goes to the participating page and any other
            // status to the scoreboard. Every other sport type always goes to the participating
            // page. Example: sportType 1 with status 2 posts JumpScoreboardEvent.
            switch (sportType) {
                case 0:
                    if (bean.getStatus() == 0) {
                        isMatch = true;
                    }
                    break;
                case 1:
                    if (bean.getStatus() == 0) {
                        isMatch = true;
                    }
                    break;
                case 2:
                    if (bean.getStatus() == 0) {
                        isMatch = true;
                    }
                    break;
                default:
                    isMatch = true;
                    break;
            }
            if (isMatch) {
                JumpParticipatingEvent jumpParticipatingEvent = new JumpParticipatingEvent(bean);
                EventBus.getDefault().post(jumpParticipatingEvent);
                // The event is posted before finishing, so subscribers receive it even when no
                // activity is attached.
                if (xqmWebView.getActivity() != null)
                xqmWebView.getActivity().finish();
            } else {
                JumpScoreboardEvent jumpScoreboardEvent = new JumpScoreboardEvent(bean);
                EventBus.getDefault().post(jumpScoreboardEvent);
                if (xqmWebView.getActivity() != null)
                xqmWebView.getActivity().finish();
            }
        } catch (Exception e) {
            // A parse failure, including a null bean, only prints the stack trace. No event is
            // posted and the activity stays open.
            e.printStackTrace();
        }
    }
}
