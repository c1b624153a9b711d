/*
 * Implements ARouter's ISyringe injection for ActivityLiveActivity: inject looks up a
 * SerializationService, then copies the "activityData" intent extra into the target's mLiveProgram
 * field.
 */
package com.vallerel.livepusher.ui.scoreboard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.commonbean.LiveProgramBean;

public class ActivityLiveActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityLiveActivity substitute = (ActivityLiveActivity)target;
        // The target must be an ActivityLiveActivity or the cast throws. If the extra is absent,
        // mLiveProgram is set to null.
        substitute.mLiveProgram = (com.vallerel.commonbean.LiveProgramBean) substitute.getIntent().getSerializableExtra("activityData");
    }
}
