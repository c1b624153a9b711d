// Stand-in for ARouter (com.alibaba.android.arouter): a service that the router hands out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
