// Stand-in for the Aliyun live pusher SDK (com.alivc.component.custom): the host's beauty-filter hook, called by the pusher per captured texture.
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate();

    void customFilterUpdateParam(float fSkinSmooth, float fWhiten, float fWholeFacePink, float fWholeFaceRed,
                                 float fThinFace, float fShortenFace, float fBigEye);

    void customFilterSwitch(boolean on);

    int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra);

    void customFilterDestroy();
}
