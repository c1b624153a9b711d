package co.vallerel.xiaoqiumipushclient.event;

/**
 * Posted when the basketball hardware mode setting (CommonAppConfig.basketballHWMode) is applied,
 * carrying the mode.
 */
public class HWModeChangedEvent {
    /**
     * Mode value as applied. No range is checked here.
     */
    private final int hwMode;

    public HWModeChangedEvent(int hwMode) {
        this.hwMode = hwMode;
    }

    public int getHwMode() {
        return hwMode;
    }
}
