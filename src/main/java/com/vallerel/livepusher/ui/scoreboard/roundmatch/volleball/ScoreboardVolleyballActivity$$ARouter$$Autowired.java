/*
 * Fills the volleyball scoreboard activity's match field from its launching intent: inject fetches
 * a serialization service through the router, then reads the Serializable extra stored under the
 * "matchBean" key that launch uses.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch.volleball;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class ScoreboardVolleyballActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScoreboardVolleyballActivity substitute = (ScoreboardVolleyballActivity)target;
    substitute.matchData = (com.vallerel.commonbean.MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
  }
}
