/*
 * Holds a single boolean flag, false until set, behind one getter and one setter; the class
 * extends LyBaseBean typed to itself.
 */
package co.vallerel.common.bean;

public class FeaturesBean extends LyBaseBean<FeaturesBean> {
    private boolean douyin_push_sdk;

    public FeaturesBean() {
    }

    public boolean isDouyin_push_sdk() {
        return this.douyin_push_sdk;
    }

    public void setDouyin_push_sdk(boolean douyin_push_sdk) {
        this.douyin_push_sdk = douyin_push_sdk;
    }
}
