package co.vallerel.common.net;

/**
 * Posted when the server answers 405: the user has to choose (or create) the live room for the
 * scoreboard. The listener, when given, resends the request with the chosen room.
 */
public class ChooseLiveStreamEvent {

    private final int code;
    private final String msg;
    /**
     * The listener may be null, and then there is nothing to resend.
     */
    private final SelectedLiveRoomListener selectedLiveRoomListener;

    public ChooseLiveStreamEvent(int code, String msg, SelectedLiveRoomListener selectedLiveRoomListener) {
        this.code = code;
        this.msg = msg;
        this.selectedLiveRoomListener = selectedLiveRoomListener;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SelectedLiveRoomListener getSelectedLiveRoomListener() {
        return selectedLiveRoomListener;
    }

    public interface SelectedLiveRoomListener {
        /**
         * This receives the id of the room the user chose or created.
         */
        void onSelectedRoom(String roomID);
    }
}
