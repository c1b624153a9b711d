/*
 * Callback reporting which list position's lock button was tapped.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

public interface OnLockButtonClickListener {
    void onLockButtonClick(int position);
}
