/*
 * Checks a RecyclerView item decoration that adds a one-pixel gap after each row and paints a
 * strip into it. One group with one app gives two rows, header and app; the test reads the
 * offsets, records every drawRect call through a Canvas subclass, then switches orientation.
 */
package com.lannotor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDividerDecorationTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void insetsEachRowAndDrawsAStripUnderIt() {
        ListDividerDecoration divider = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(divider);
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.a";
        // A null click handler is enough, since no row is clicked.
        VvGroupedAppAdapter adapter = new VvGroupedAppAdapter(activity, null);
        adapter.setGroups(List.of(new AppGroup("G", List.of(new AppModel(activity, info)))));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out both rows before offsets are read.
        shadowOf(Looper.getMainLooper()).idle();

        Rect inset = new Rect();
        divider.getItemOffsets(inset, 0, list);
        // Vertical orientation: only the bottom gets 1 px.
        assertEquals(new Rect(0, 0, 0, 1), inset);
        List<Rect> strips = new ArrayList<>();
        // The anonymous Canvas records rectangles instead of drawing, so strips gets one entry per
        // row.
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                strips.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
            }
        }, list);
        assertEquals(2, strips.size());
        // The second strip spans the full width in the 1 px just below the app row.
        assertEquals(new Rect(0, list.getChildAt(1).getBottom(), list.getWidth(), list.getChildAt(1).getBottom() + 1),
                strips.get(1));

        divider.setOrientation(LinearLayoutManager.HORIZONTAL);
        divider.getItemOffsets(inset, 0, list);
        // Horizontal orientation: the 1 px gap moves to the right edge.
        assertEquals(new Rect(0, 0, 1, 0), inset);
        // Only the two LinearLayoutManager orientations, 0 and 1, are accepted.
        assertThrows(IllegalArgumentException.class, () -> divider.setOrientation(2));
    }
}
