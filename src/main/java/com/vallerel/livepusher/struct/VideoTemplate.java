/*
 * Maps a pusher video resolution to a template name string. Only 960x540, 1280x720 and 1920x1080
 * have names.
 */
package com.vallerel.livepusher.struct;

import com.tencent.live2.V2TXLiveDef;

public class VideoTemplate {

    public static String getTemplate(V2TXLiveDef.V2TXLiveVideoResolution v2TXLiveVideoResolution) {
        switch (v2TXLiveVideoResolution) {
            case V2TXLiveVideoResolution960x540:
                return "speed";
            case V2TXLiveVideoResolution1280x720:
                return "sd";
            case V2TXLiveVideoResolution1920x1080:
                return "hdl";
        }
        // Any other resolution falls out of the switch and yields null, so callers must check. A
        // null argument throws in the enum switch before this point.
        return null;
    }
}
