// Stand-in for androidx.activity (activity): a framework Dialog that is a LifecycleOwner: created in
// onCreate, resumed while shown, destroyed when stopped (a new lifecycle starts with the next show).
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleOwner {
    private LifecycleRegistry lifecycleRegistry;

    public ComponentDialog(Context context) {
        this(context, 0);
    }

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private LifecycleRegistry registry() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        registry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry = null;
        super.onStop();
    }
}
