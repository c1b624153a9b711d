// Stand-in for the Aliyun live pusher SDK (com.alivc.live.filter): the beauty filter. The stand-in has no GL beauty shader, so a frame passes unfiltered: the
// input texture is handed back as it came.
package com.alivc.live.filter;

public class TaoBeautyFilter {
    private boolean on = true;
    private final float[] params = new float[7];

    public void customFilterCreate() {
    }

    public void customFilterUpdateParam(float fSkinSmooth, float fWhiten, float fWholeFacePink, float fWholeFaceRed,
                                        float fThinFace, float fShortenFace, float fBigEye) {
        params[0] = fSkinSmooth;
        params[1] = fWhiten;
        params[2] = fWholeFacePink;
        params[3] = fWholeFaceRed;
        params[4] = fThinFace;
        params[5] = fShortenFace;
        params[6] = fBigEye;
    }

    /**
     * Stored only: customFilterProcess reads neither this switch nor the parameters, so frames are
     * never filtered.
     */
    public void customFilterSwitch(boolean on) {
        this.on = on;
    }

    public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
        return inputTexture;
    }

    public void customFilterDestroy() {
    }
}
