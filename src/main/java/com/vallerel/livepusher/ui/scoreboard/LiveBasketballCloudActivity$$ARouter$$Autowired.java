/*
 * Fills a LiveBasketballCloudActivity's match bean and push URL from the extras of its launching
 * intent. ARouter calls inject with the activity as the target.
 */
package com.vallerel.livepusher.ui.scoreboard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class LiveBasketballCloudActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveBasketballCloudActivity substitute = (LiveBasketballCloudActivity)target;
    substitute.matchData = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
    // pushUrl keeps its current value when the intent has no extras or no pushUrl key.
    substitute.pushUrl = substitute.getIntent().getExtras() == null ? substitute.pushUrl : substitute.getIntent().getExtras().getString("pushUrl", substitute.pushUrl);
  }
}
