// Stand-in for androidx.recyclerview (recyclerview): the default item animator; changes are shown at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
