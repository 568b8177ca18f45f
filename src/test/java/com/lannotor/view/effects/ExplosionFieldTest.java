/*
 * Runs under Robolectric to check that ExplosionField.install adds the field as the last child of
 * the activity's content view, and that explode shrinks the view to zero scale and alpha and then
 * hands it to the callback within 400 ms of looper time.
 */
package com.lannotor.view.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExplosionFieldTest {

    /**
     * Set by the explode callback, so the test can check which view the callback was given.
     */
    private View ended;

    @Test
    public void explodesAViewAndTellsWhenItIsGone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        ExplosionField field = ExplosionField.install(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(field, content.getChildAt(content.getChildCount() - 1));

        field.explode(view, v -> ended = v);
        // Moves the main looper's clock forward, so timed work posted by explode can run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(view, ended);
        assertEquals(0, view.getScaleX(), 0);
        assertEquals(0, view.getAlpha(), 0);
    }
}
