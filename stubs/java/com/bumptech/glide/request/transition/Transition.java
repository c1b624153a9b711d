// Stand-in for Glide 4 (com.bumptech.glide): an animation from the previous to the loaded
// resource. The stand-in shows resources at once and passes no transition to targets.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
