// Stand-in for Glide 4 (com.bumptech.glide): how a loaded resource is shown. The stand-in shows
// resources at once, without animation.
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType>
        implements Cloneable {

    @SuppressWarnings("unchecked")
    public final CHILD dontTransition() {
        return (CHILD) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final CHILD clone() {
        try {
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
