// Stand-in for SwipeLayout (com.daimajia.swipe): keeps which positions of an adapter are open,
// restores that state when a row is bound, and in Single mode closes the other rows when one
// starts to open.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    private Attributes.Mode mode = Attributes.Mode.Single;
    protected final Set<Integer> mOpenPositions = new HashSet<>();
    protected final Set<SwipeLayout> mShownLayouts = new HashSet<>();
    protected final SwipeAdapterInterface swipeAdapterInterface;

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    /** Hooks the row's SwipeLayout to this manager and gives it the state kept for the position. */
    public void bindView(View view, int position) {
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        View found = view.getId() == resId ? view : view.findViewById(resId);
        // A row without the SwipeLayout is skipped here, while the library throws
        // IllegalStateException.
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        SwipeLayout swipeLayout = (SwipeLayout) found;
        StateListener listener = (StateListener) swipeLayout.getTag(resId);
        if (listener == null) {
            listener = new StateListener(position);
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
            mShownLayouts.add(swipeLayout);
        } else {
            listener.position = position;
        }
        if (isOpen(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            mOpenPositions.clear();
        }
        mOpenPositions.add(position);
        swipeAdapterInterface.notifyDatasetChanged();
    }

    @Override
    public void closeItem(int position) {
        mOpenPositions.remove(position);
        swipeAdapterInterface.notifyDatasetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
            s.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(mOpenPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout s : mShownLayouts) {
            if (s.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(s);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        mShownLayouts.clear();
    }

    private class StateListener extends SimpleSwipeListener {
        int position;

        StateListener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                mOpenPositions.clear();
            }
            mOpenPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }
    }
}
