/*
 * Mutable holder for exposure and brightness, both 0 until set; toString writes the two values as
 * a JSON object through fastjson.
 */
package com.vallerel.livepusher.pusher.processor;

import com.alibaba.fastjson.JSON;

public class CameraCaptureConfig {

    private float exposure;
    private float brightness;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public float getBrightness() {
        return brightness;
    }

    public float getExposure() {
        return exposure;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
