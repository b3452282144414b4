/*
 * When a CoordinatorLayout is added as content, SmartRefreshLayout turns its own nested scrolling
 * off and registers a listener on each AppBarLayout that is a direct child of that coordinator.
 * With plain content, nested scrolling stays on. listeners() reads the private mListeners list of
 * AppBarLayout through reflection to count registrations.
 */
package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    private static int listeners(AppBarLayout appBar) {
        List<?> list = ReflectionHelpers.getField(appBar, "mListeners");
        // A null list means nothing has ever been registered, so it counts as zero.
        return list == null ? 0 : list.size();
    }

    @Test
    public void aCoordinatorContentTurnsNestedScrollingOffAndWatchesItsAppBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout content = new CoordinatorLayout(activity);
        AppBarLayout direct = new AppBarLayout(activity);
        AppBarLayout nested = new AppBarLayout(activity);
        // The second AppBarLayout sits inside a FrameLayout, so the zero count on it shows that
        // only direct children of the coordinator are watched.
        FrameLayout wrapper = new FrameLayout(activity);
        wrapper.addView(nested);
        content.addView(direct);
        content.addView(wrapper);
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(content);
        assertFalse(layout.isNestedScrollingEnabled());
        assertEquals(1, listeners(direct));
        assertEquals(0, listeners(nested));

        SmartRefreshLayout plain = new SmartRefreshLayout(activity);
        plain.addView(new FrameLayout(activity));
        assertTrue(plain.isNestedScrollingEnabled());
    }
}
