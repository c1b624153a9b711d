// Stand-in for ARouter (com.alibaba.android.arouter): fills the @Autowired fields of an object
// (implemented by the project's X$$ARouter$$Autowired classes).
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
