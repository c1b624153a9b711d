/*
 * A single-method contract for objects that expose a release() call.
 */
package co.vallerel.common.widget;

public interface Releasable {

    void release();
}
