/*
 * Robolectric test that inflates the preview layout. It checks that the styled attributes give a
 * SpotsView with horizontal direction, left gravity and spacing 4, and that three bound spots
 * measure as a single row.
 */
package cn.meltavex.spotsview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpotsViewTest {

    @Test
    public void styledAttributesFromTheLayoutSizeTheSpots() {
        SpotsView view = (SpotsView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.preview, null);
        assertEquals(SpotsView.Direction.HORIZONTAL, view.getDirection());
        assertEquals(SpotsView.Gravity.LEFT, view.getGravity());
        assertEquals(4, view.getSpacing());

        SpotData<Spot> data = new SpotData<>();
        for (int i = 0; i < 3; i++) {
            data.addSpot(new SpotModel());
        }
        view.bindData(data);
        // An AT_MOST limit of 1000 px leaves room for the 32 px row, so nothing wraps.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // three 8px spots with 4px between them, one line
        assertEquals(3 * 8 + 2 * 4, view.getMeasuredWidth());
        // A height of one spot confirms a single line.
        assertEquals(8, view.getMeasuredHeight());
    }
}
