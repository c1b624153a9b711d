/*
 * Event describing a list refresh: whether only the end view should update, whether to show a
 * refresh animation, and optionally which practice match it concerns. The defaults are false,
 * true, null and -1, so an event built with no arguments asks for a full refresh with animation
 * and names no match.
 */
package com.vallerel.commonbean;

public class ListUpdateEvent {
    private boolean onlyEndView = false;

    private boolean showRefreshAnim = true;

    private String practiceMatchId = null;
    private int practiceMatchType = -1;

    public ListUpdateEvent() {
    }

    public ListUpdateEvent(boolean onlyEndView) {
        this.onlyEndView = onlyEndView;
    }

    /**
     * Sets both practice fields in one call, id first, through the plain setters.
     */
    public void setPracticeMatchIdAndType(String practiceMatchId, int practiceMatchType) {
        setPracticeMatchId(practiceMatchId);
        setPracticeMatchType(practiceMatchType);
    }

    public String getPracticeMatchId() {
        return practiceMatchId;
    }

    public int getPracticeMatchType() {
        return practiceMatchType;
    }

    public boolean isOnlyEndView() {
        return onlyEndView;
    }

    public boolean isShowRefreshAnim() {
        return showRefreshAnim;
    }

    public void setOnlyEndView(boolean onlyEndView) {
        this.onlyEndView = onlyEndView;
    }

    public void setPracticeMatchId(String practiceMatchId) {
        this.practiceMatchId = practiceMatchId;
    }

    public void setPracticeMatchType(int practiceMatchType) {
        this.practiceMatchType = practiceMatchType;
    }

    public void setShowRefreshAnim(boolean showRefreshAnim) {
        this.showRefreshAnim = showRefreshAnim;
    }
}
