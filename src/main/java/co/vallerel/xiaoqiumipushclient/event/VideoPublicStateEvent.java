package co.vallerel.xiaoqiumipushclient.event;

/**
 * Posted when a recorded video was made public or hidden, so other lists showing it follow.
 */
public class VideoPublicStateEvent {
    /**
     * Id of the video whose state changed. Receivers match their rows by it.
     */
    private final String videoId;
    /**
     * True once made public, false once hidden.
     */
    private final boolean isPublic;

    public VideoPublicStateEvent(String videoId, boolean isPublic) {
        this.videoId = videoId;
        this.isPublic = isPublic;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
