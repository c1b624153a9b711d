/*
 * Fills a LiveFootballCloudActivity's match bean, push URL and three boolean flags from the extras
 * of its launching intent, when ARouter calls inject with the activity.
 */
package com.vallerel.livepusher.ui.scoreboard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.MatchListDataBean;

public class LiveFootballCloudActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveFootballCloudActivity substitute = (LiveFootballCloudActivity)target;
    // The match bean is cast from a serializable extra; if the extra is absent, the field becomes
    // null.
    substitute.matchBean = (MatchListDataBean) substitute.getIntent().getSerializableExtra("matchBean");
    // Each boolean extra falls back to the field's current value when its key is absent.
    substitute.enablePusher = substitute.getIntent().getBooleanExtra("isEnablePusher", substitute.enablePusher);
    substitute.showMemberTips = substitute.getIntent().getBooleanExtra("showTips", substitute.showMemberTips);
    substitute.isEditMode = substitute.getIntent().getBooleanExtra("isEditMode", substitute.isEditMode);
    substitute.pushUrl = substitute.getIntent().getExtras() == null ? substitute.pushUrl : substitute.getIntent().getExtras().getString("pushUrl", substitute.pushUrl);
  }
}
