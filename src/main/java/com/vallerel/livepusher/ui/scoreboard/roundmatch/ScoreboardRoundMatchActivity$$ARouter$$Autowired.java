/*
 * Copies the launching Intent's "matchBean" serializable extra into the target activity's
 * matchData field when ARouter injects it, so the target must be that activity and the extra must
 * hold a MatchListDataBean.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class ScoreboardRoundMatchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScoreboardRoundMatchActivity substitute = (ScoreboardRoundMatchActivity)target;
    substitute.matchData = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
  }
}
