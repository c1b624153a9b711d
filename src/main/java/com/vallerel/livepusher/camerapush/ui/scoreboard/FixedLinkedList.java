/*
 * Keeps at most maxSize elements in a LinkedList, dropping from the opposite end when full: offer
 * adds at the front and drops the last element, while offerLast adds at the back and drops the
 * first. Every other method passes straight through to the list.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 封装一定范围大小的链表
 *
 */
public class FixedLinkedList<E> {

    private int maxSize;
    private LinkedList<E> mData;

    public FixedLinkedList(int maxSize) {
        // Capacity is at least 1, so 0 or -3 both become 1.
        this.maxSize = Math.max(1, maxSize);
        mData = new LinkedList<>();
    }

    public boolean offer(E element) {
        // With maxSize 3 and [a, b, c], offer(d) drops c and gives [d, a, b].
        if (mData.size() >= maxSize) {
            mData.pollLast();
        }
        return mData.offerFirst(element);
    }

    public boolean offerLast(E element) {
        if (mData.size() >= maxSize) {
            mData.pollFirst();
        }
        return mData.offerLast(element);
    }

    public E pollFirst() {
        return mData.pollFirst();
    }

    public E pollLast() {
        return mData.pollLast();
    }

    public E peekFirst() {
        return mData.peekFirst();
    }

    public E peekLast() {
        return mData.peekLast();
    }

    public void clear() {
        mData.clear();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public int size() {
        return mData.size();
    }

    public E get(int index) {
        return mData.get(index);
    }

    public Iterator<E> iterator() {
        return mData.iterator();
    }
}
