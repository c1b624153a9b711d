/*
 * Tests CommonEmptyView, a container whose first child is the real content; show lays one state
 * view over it as the last child. showing() reads that last child. setUp wires the provider's
 * retry and sign-in callbacks to record into calls, so each test can check which callback a tap
 * reached.
 */
package com.vallerel.view.emptyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The state cover the home lists lay over their content (loading, no data, error, not signed in). */
@RunWith(RobolectricTestRunner.class)
public class CommonEmptyViewTest {

    private CommonEmptyView emptyView;
    private View content;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        emptyView = new CommonEmptyView(activity);
        content = new View(activity);
        emptyView.addView(content);
        activity.setContentView(emptyView);
        DefaultEmptyViewProvider provider = emptyView.getViewProvider();
        provider.setRetryButtonClickListener(v -> calls.add("retry"));
        provider.setGoLoginCallback(v -> calls.add("login"));
    }

    private View showing() {
        // The state view is expected to be the last child, drawn above the content at index 0.
        return emptyView.getChildAt(emptyView.getChildCount() - 1);
    }

    @Test
    public void oneStateAtATimeOverTheContentAndHideUncoversIt() {
        emptyView.show(EmptyViewType.LOADING);
        emptyView.show(EmptyViewType.NO_DATA);
        // Showing NO_DATA after LOADING replaces the cover instead of stacking a second one: two
        // children, the content plus one state view, and that view has tvData.
        assertEquals(2, emptyView.getChildCount());
        assertNotNull(showing().findViewById(R.id.tvData));
        emptyView.hide();
        assertEquals(1, emptyView.getChildCount());
        assertSame(content, emptyView.getChildAt(0));
    }

    @Test
    public void errorRetriesFromItsReloadButtonAndNoDataFromAnywhere() {
        emptyView.show(EmptyViewType.ERROR);
        // For ERROR, a tap on the whole cover calls nothing and only tvReload retries. NO_DATA
        // retries on a tap anywhere on the cover, which produces the second retry entry.
        showing().performClick();
        assertEquals(List.of(), calls);
        showing().findViewById(R.id.tvReload).performClick();
        assertEquals(List.of("retry"), calls);
        emptyView.show(EmptyViewType.NO_DATA);
        showing().performClick();
        assertEquals(List.of("retry", "retry"), calls);
    }

    @Test
    public void theNotSignedInStateLeadsToSignIn() {
        emptyView.show(EmptyViewType.NO_LOGIN);
        // In the NO_LOGIN state a tap goes to the sign-in callback, not to retry.
        showing().performClick();
        assertEquals(List.of("login"), calls);
    }
}
