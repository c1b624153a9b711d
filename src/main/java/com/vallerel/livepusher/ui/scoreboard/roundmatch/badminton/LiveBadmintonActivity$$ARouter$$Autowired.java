/*
 * Fills a LiveBadmintonActivity's fields from the Intent that launched it. pushUrl comes from the
 * extras string and keeps its current value when there are no extras or no such key. matchData
 * comes from the serializable "matchBean" extra.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch.badminton;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

/**
 * ARouter 实现编译时注解依赖注入.
 */
public class LiveBadmintonActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LiveBadmintonActivity substitute = (LiveBadmintonActivity) target;
        substitute.pushUrl = substitute.getIntent().getExtras() == null ? substitute.pushUrl : substitute.getIntent().getExtras().getString("pushUrl", substitute.pushUrl);
        // Unlike pushUrl, there is no fallback here, so matchData becomes null when the extra is
        // absent.
        substitute.matchData = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
    }
}
