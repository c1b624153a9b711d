/*
 * Copies the int intent extra "actionBy" into the RenZhengActivity field of the same name when
 * ARouter injects the activity, keeping the field's current value if the extra is absent.
 */
package co.vallerel.xiaoqiumipushclient.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RenZhengActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RenZhengActivity substitute = (RenZhengActivity)target;
    substitute.actionBy = substitute.getIntent().getIntExtra("actionBy", substitute.actionBy);
  }
}
