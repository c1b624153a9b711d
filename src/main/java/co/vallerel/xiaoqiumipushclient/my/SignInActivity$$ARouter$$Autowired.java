/*
 * Fills SignInActivity's fields from its launching intent when ARouter injects it: actionBy takes
 * the int extra named actionBy, keeping its current value when that extra is absent.
 */
package co.vallerel.xiaoqiumipushclient.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInActivity substitute = (SignInActivity)target;
    substitute.actionBy = substitute.getIntent().getIntExtra("actionBy", substitute.actionBy);
    
  }
}
