/*
 * ARouter injector that fills a BasketballPortraitTechActivity from its launch intent. It reads
 * the serializable "matchBean" into matchData and the boolean "showMemberTips" into
 * showMemberTips. If that extra is absent, the field keeps its current value.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class BasketballPortraitTechActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast means inject must only receive a BasketballPortraitTechActivity.
    BasketballPortraitTechActivity substitute = (BasketballPortraitTechActivity)target;
    substitute.matchData = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
    substitute.showMemberTips = substitute.getIntent().getBooleanExtra("showMemberTips", substitute.showMemberTips);
  }
}
