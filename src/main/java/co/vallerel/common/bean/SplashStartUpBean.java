/*
 * Bundles the startup data: a list of adverts and one config block, both set and read as is. As a
 * LyBaseBean it can be stored or turned into JSON.
 */
package co.vallerel.common.bean;

import java.util.List;

public class SplashStartUpBean extends LyBaseBean<SplashStartUpBean>{

    private List<AdvertDataBean> advertData;

    private ConfigDataBean configData;

    public List<AdvertDataBean> getAdvertData() {
        return advertData;
    }

    public ConfigDataBean getConfigData() {
        return configData;
    }

    public void setAdvertData(List<AdvertDataBean> advertData) {
        this.advertData = advertData;
    }

    public void setConfigData(ConfigDataBean configData) {
        this.configData = configData;
    }
}
