// Stand-in for androidx.lifecycle (lifecycle-livedata): a value that tells its observers of each change
// while their owner is at least STARTED, and drops them when the owner is destroyed.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private volatile Object data = NOT_SET;
    private int version = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveData() {
    }

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    private class Wrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int lastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean active() {
            return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @SuppressWarnings("unchecked")
        void considerNotify() {
            if (active() && data != NOT_SET && lastVersion < version) {
                lastVersion = version;
                observer.onChanged((T) data);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                considerNotify();
            }
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Observing the same observer a second time returns silently here, even with a different
        // owner. androidx throws IllegalArgumentException when the owners differ.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        Wrapper wrapper = new Wrapper(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<? super T> observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        Wrapper wrapper = new Wrapper(null, observer);
        observers.put(observer, wrapper);
        wrapper.considerNotify();
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper wrapper = observers.remove(observer);
        if (wrapper != null && wrapper.owner != null) {
            wrapper.owner.getLifecycle().removeObserver(wrapper);
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = data;
        return value == NOT_SET ? null : (T) value;
    }

    protected void setValue(T value) {
        data = value;
        version++;
        for (Wrapper wrapper : new ArrayList<>(observers.values())) {
            wrapper.considerNotify();
        }
    }

    protected void postValue(final T value) {
        // Each post runs as its own setValue. androidx delivers only the latest value posted
        // before the main thread runs the pending post.
        mainHandler.post(() -> setValue(value));
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }
}
