// Stand-in for androidx.lifecycle (lifecycle-viewmodel): holds screen state; cleared with its store.
package androidx.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ViewModel {
    private final Map<String, Object> tags = new HashMap<>();
    private volatile boolean cleared;

    protected void onCleared() {
    }

    final void clear() {
        cleared = true;
        synchronized (tags) {
            for (Object value : tags.values()) {
                closeWithRuntimeException(value);
            }
        }
        onCleared();
    }

    /** Keeps value under key unless one is there already (viewModelScope lives here). */
    @SuppressWarnings("unchecked")
    <T> T setTagIfAbsent(String key, T newValue) {
        T previous;
        synchronized (tags) {
            previous = (T) tags.get(key);
            if (previous == null) {
                tags.put(key, newValue);
            }
        }
        T result = previous == null ? newValue : previous;
        if (cleared) {
            closeWithRuntimeException(result);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    <T> T getTag(String key) {
        synchronized (tags) {
            return (T) tags.get(key);
        }
    }

    private static void closeWithRuntimeException(Object obj) {
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
