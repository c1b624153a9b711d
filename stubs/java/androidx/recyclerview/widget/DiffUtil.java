// Stand-in for androidx.recyclerview (recyclerview): DiffUtil. calculateDiff finds the longest run of
// items kept in order (Myers' diff on areItemsTheSame), pairs the rest as moves when asked, and the
// DiffResult sends the removes, inserts, moves and changes that turn the old list into the new one.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiffUtil {
    private DiffUtil() {
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int n = cb.getOldListSize();
        int m = cb.getNewListSize();
        int[] oldToNew = new int[n];
        int[] newToOld = new int[m];
        Arrays.fill(oldToNew, -1);
        Arrays.fill(newToOld, -1);
        matchInOrder(cb, n, m, oldToNew, newToOld);
        if (detectMoves) {
            for (int o = 0; o < n; o++) {
                if (oldToNew[o] != -1) {
                    continue;
                }
                for (int nw = 0; nw < m; nw++) {
                    if (newToOld[nw] == -1 && cb.areItemsTheSame(o, nw)) {
                        oldToNew[o] = nw;
                        newToOld[nw] = o;
                        break;
                    }
                }
            }
        }
        return new DiffResult(cb, oldToNew, newToOld);
    }

    /** Myers' greedy diff: pairs the longest common subsequence of the two lists. */
    private static void matchInOrder(Callback cb, int n, int m, int[] oldToNew, int[] newToOld) {
        int max = n + m;
        int off = max + 1;
        int[] v = new int[2 * max + 3];
        List<int[]> trace = new ArrayList<>();
        int found = -1;
        for (int d = 0; d <= max && found < 0; d++) {
            trace.add(Arrays.copyOfRange(v, off - d - 1, off + d + 2));
            for (int k = -d; k <= d; k += 2) {
                int x = (k == -d || (k != d && v[off + k - 1] < v[off + k + 1])) ? v[off + k + 1] : v[off + k - 1] + 1;
                int y = x - k;
                while (x < n && y < m && cb.areItemsTheSame(x, y)) {
                    x++;
                    y++;
                }
                v[off + k] = x;
                if (x >= n && y >= m) {
                    found = d;
                    break;
                }
            }
        }
        int x = n;
        int y = m;
        for (int d = found; d > 0; d--) {
            int[] prev = trace.get(d);
            int base = -d - 1;
            int k = x - y;
            int prevK = (k == -d || (k != d && prev[k - 1 - base] < prev[k + 1 - base])) ? k + 1 : k - 1;
            int prevX = prev[prevK - base];
            int prevY = prevX - prevK;
            while (x > prevX && y > prevY && x > 0 && y > 0) {
                x--;
                y--;
                oldToNew[x] = y;
                newToOld[y] = x;
            }
            x = prevX;
            y = prevY;
        }
        while (x > 0 && y > 0) {
            x--;
            y--;
            oldToNew[x] = y;
            newToOld[y] = x;
        }
    }

    public static class DiffResult {
        public static final int NO_POSITION = -1;

        private final Callback callback;
        private final int[] oldToNew;
        private final int[] newToOld;

        DiffResult(Callback callback, int[] oldToNew, int[] newToOld) {
            this.callback = callback;
            this.oldToNew = oldToNew;
            this.newToOld = newToOld;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        }

        /**
         * Updates are sent unbatched, with all removals before any insert or move. androidx walks
         * both lists from their ends and routes its calls through BatchingListUpdateCallback, so
         * the calls and their order can differ for the same result.
         */
        public void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
            // The list as it stands while updates are sent: old positions, or -1 for inserted items.
            List<Integer> current = new ArrayList<>();
            for (int o = 0; o < oldToNew.length; o++) {
                current.add(o);
            }
            // Removals first, from the end so earlier positions stay valid.
            int o = oldToNew.length - 1;
            while (o >= 0) {
                if (oldToNew[o] != -1) {
                    o--;
                    continue;
                }
                int end = o;
                while (o >= 0 && oldToNew[o] == -1) {
                    o--;
                }
                int start = o + 1;
                for (int i = end; i >= start; i--) {
                    current.remove(i);
                }
                updateCallback.onRemoved(start, end - start + 1);
            }
            // Then build the new list front to back: insert, move into place, report changes.
            int nw = 0;
            while (nw < newToOld.length) {
                if (newToOld[nw] == -1) {
                    int start = nw;
                    while (nw < newToOld.length && newToOld[nw] == -1) {
                        current.add(nw, -1);
                        nw++;
                    }
                    updateCallback.onInserted(start, nw - start);
                    continue;
                }
                int old = newToOld[nw];
                int at = current.indexOf(old);
                if (at != nw) {
                    current.remove(at);
                    current.add(nw, old);
                    updateCallback.onMoved(at, nw);
                }
                // Contents are compared here at dispatch time, again on every dispatchUpdatesTo
                // call. androidx compares them once, while calculateDiff builds the DiffResult.
                if (!callback.areContentsTheSame(old, nw)) {
                    updateCallback.onChanged(nw, 1, callback.getChangePayload(old, nw));
                }
                nw++;
            }
        }
    }
}
