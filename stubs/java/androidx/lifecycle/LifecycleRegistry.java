// Stand-in for androidx.lifecycle (lifecycle-runtime): a Lifecycle moved by its owner's callbacks,
// telling each observer every step between its last state and the current one.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /**
     * The owner is held by a strong reference, while androidx's registry keeps only a weak
     * reference to it.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State state) {
        this.state = state;
        // Observers are brought to the new state one at a time in insertion order, even when the
        // lifecycle moves down. For downward events, androidx walks them in reverse insertion
        // order.
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            sync(observer);
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private void sync(LifecycleObserver observer) {
        while (observers.containsKey(observer)) {
            State at = observers.get(observer);
            Event event;
            if (at.compareTo(state) < 0) {
                event = Event.upFrom(at);
            } else if (at.compareTo(state) > 0) {
                event = Event.downFrom(at);
            } else {
                return;
            }
            if (event == null) {
                return;
            }
            observers.put(observer, event.getTargetState());
            dispatch(observer, event);
        }
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            switch (event) {
                case ON_CREATE: o.onCreate(owner); break;
                case ON_START: o.onStart(owner); break;
                case ON_RESUME: o.onResume(owner); break;
                case ON_PAUSE: o.onPause(owner); break;
                case ON_STOP: o.onStop(owner); break;
                case ON_DESTROY: o.onDestroy(owner); break;
                default: break;
            }
        }
        if (observer instanceof LifecycleEventObserver) {
            ((LifecycleEventObserver) observer).onStateChanged(owner, event);
        }
    }
}
