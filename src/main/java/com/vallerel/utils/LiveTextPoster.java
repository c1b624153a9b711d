/*
 * Contract for staging live text items with prepare, sending them with post, and reading the
 * newest, oldest and pending ones.
 */
package com.vallerel.utils;

import java.util.List;

public interface LiveTextPoster<T> {

    boolean isEmpty();

    // 投递
    void prepare(T text);

    void prepare(List<T> list);

    void post();

    void stop();

    T latest();

    T oldest();

    List<T> getPendingList();
}
