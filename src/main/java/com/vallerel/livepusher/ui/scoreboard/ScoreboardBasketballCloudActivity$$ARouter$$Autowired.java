/*
 * Copies the extras of the Intent that started a ScoreboardBasketballCloudActivity into its
 * fields. The serializable "matchBean" extra becomes matchData and the "showMemberTips" boolean
 * becomes showMemberTips.
 */
package com.vallerel.livepusher.ui.scoreboard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class ScoreboardBasketballCloudActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a ScoreboardBasketballCloudActivity; any other object
    // makes inject throw ClassCastException.
    ScoreboardBasketballCloudActivity substitute = (ScoreboardBasketballCloudActivity)target;
    substitute.matchData = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
    // The field's current value is passed as the default, so it is kept when the Intent carries no
    // "showMemberTips" extra.
    substitute.showMemberTips = substitute.getIntent().getBooleanExtra("showMemberTips", substitute.showMemberTips);
  }
}
