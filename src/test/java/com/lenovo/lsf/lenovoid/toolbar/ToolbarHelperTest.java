/*
 * Checks ToolbarHelper's resource lookups and its left scale animation. The icon getters must
 * return drawables, and the two menu ids must be non-zero and differ from each other. When the
 * animation is built twice, only the listener from the latest call hears that the animation has
 * ended.
 */
package com.lenovo.lsf.lenovoid.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawablesAndIdsResolve() {
        assertNotNull(ToolbarHelper.getForumIcon(context));
        assertNotNull(ToolbarHelper.getVipUpdateIcon(context));
        assertNotNull(ToolbarHelper.getCloseIcon(context));
        assertNotEquals(0, ToolbarHelper.getMineId(context));
        assertNotEquals(ToolbarHelper.getGiftId(context), ToolbarHelper.getMineId(context));
    }

    @Test
    public void animationEndReachesTheLatestCallback() {
        final int[] ends = new int[2];
        // This first listener must never fire. After the second call, ends[0] stays 0, so the
        // later listener replaces it.
        ToolbarHelper.getLeftScaleAnimation(() -> ends[0]++);
        Animation left = ToolbarHelper.getLeftScaleAnimation(() -> ends[1]++);
        assertEquals(150, left.getDuration());
        // An interpolation above 1 at 0.7 means the scale overshoots before it settles.
        assertTrue(left.getInterpolator().getInterpolation(0.7f) > 1f);
        left.setStartTime(0);
        // A frame at 0 ms and one at 200 ms, which is past the 150 ms duration, make the animation
        // end once and call the latest listener once.
        left.getTransformation(0, new android.view.animation.Transformation());
        left.getTransformation(200, new android.view.animation.Transformation());
        assertEquals(0, ends[0]);
        assertEquals(1, ends[1]);
    }
}
