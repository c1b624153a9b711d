/*
 * Fills a BindPhoneActivity's actionBy field from the launch intent's "actionBy" int extra when
 * ARouter injects it. If the extra is absent, the field keeps its current value. It also looks up
 * ARouter's serialization service.
 */
package co.vallerel.xiaoqiumipushclient.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindPhoneActivity substitute = (BindPhoneActivity)target;
    substitute.actionBy = substitute.getIntent().getIntExtra("actionBy", substitute.actionBy);
  }
}
