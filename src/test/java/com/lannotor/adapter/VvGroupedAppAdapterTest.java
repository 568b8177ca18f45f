/*
 * Checks the grouped-app adapter that flattens groups into one row list, with a header row per
 * group followed by one row per app and the layout id as the view type. It also checks that a
 * bound app row hands its model to the click callback, and how a second setGroups merges with the
 * groups already held.
 */
package com.lannotor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannotor.artifact.R;
import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VvGroupedAppAdapterTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private AppModel clicked;

    @Test
    public void flattensGroupsAndHandsOnAppClicks() {
        AppModel c = app("c");
        // The callback stores the clicked model so the test can compare identity.
        VvGroupedAppAdapter adapter = new VvGroupedAppAdapter(activity, model -> clicked = model);
        adapter.setGroups(List.of(new AppGroup("G1", List.of(app("a"), app("b"))), new AppGroup("G2", List.of(c))));
        // Groups of 2 and 1 apps give 5 rows: header, app, app, header, app.
        assertEquals(List.of(R.layout.layout_group, R.layout.layout_child_vv, R.layout.layout_child_vv,
                R.layout.layout_group, R.layout.layout_child_vv), types(adapter));

        FrameLayout parent = new FrameLayout(activity);
        // Position 4 is the only app of G2, the model c.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(4));
        adapter.onBindViewHolder(row, 4);
        row.itemView.performClick();
        assertSame(c, clicked);

        // G1 comes again with one app and matches the held G1 by name, so its two apps become one
        // while G2 stays: 4 rows.
        adapter.setGroups(List.of(new AppGroup("G1", List.of(app("x")))));
        assertEquals(List.of(R.layout.layout_group, R.layout.layout_child_vv,
                R.layout.layout_group, R.layout.layout_child_vv), types(adapter));
        row = adapter.onCreateViewHolder(parent, R.layout.layout_group);
        // Position 2 is now G2's header, so its text reads G2.
        adapter.onBindViewHolder(row, 2);
        assertEquals("G2", ((TextView) row.itemView.findViewById(R.id.text_group)).getText());
    }

    private AppModel app(String name) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example." + name;
        return new AppModel(activity, info);
    }

    private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }
}
