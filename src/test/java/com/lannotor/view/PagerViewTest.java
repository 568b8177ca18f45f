/*
 * Checks PagerView with the app item adapter: one row per adapter item, additions shown through
 * the adapter's refresh callback, a moved item shown only after onRefresh, and clicks reported by
 * current position. Long clicks go unconsumed until a listener is set.
 */
package com.lannotor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.adapter.AppItemAdapter;
import com.lannotor.artifact.R;
import com.lannotor.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerViewTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Integer> clicks = new ArrayList<>();

    @Test
    public void showsTheAdapterItemsAndHandsOnTheirClicks() {
        AppItemAdapter adapter = new AppItemAdapter(activity);
        adapter.setData(new ArrayList<>(List.of(app("A"), app("B"))));
        PagerView pager = new PagerView(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // C appears without a manual refresh, so addItem calls back into the pager.
        adapter.addItem(app("C"));
        assertEquals(List.of("A", "B", "C"), names(pager));
        // The row gets a drawable even though the info sets no icon.
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.item_app_icon)).getDrawable());

        // Moving A from 0 to 2 shifts B and C forward; the pager is refreshed by hand.
        adapter.moveItem(0, 2);
        pager.onRefresh();
        assertEquals(List.of("B", "C", "A"), names(pager));

        // With no listener the long click is not consumed.
        assertFalse(pager.getChildAt(1).performLongClick());
        pager.setOnItemClickListener(new PagerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }

            @Override
            public void onItemLongClick(int position) {
                // Long clicks are stored negated to tell them apart from clicks.
                clicks.add(-position);
            }
        });
        pager.getChildAt(1).performClick();
        assertTrue(pager.getChildAt(2).performLongClick());
        // A click at 1 and a long click at 2 give [1, -2]; position 0 is unused, so the sign stays
        // meaningful.
        assertEquals(List.of(1, -2), clicks);
    }

    private AppModel app(String name) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example." + name;
        // The label becomes the row name through loadLabel.
        info.nonLocalizedLabel = name;
        return new AppModel(activity, info);
    }

    private static List<String> names(PagerView pager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            names.add(((TextView) pager.getChildAt(i).findViewById(R.id.item_app_name)).getText().toString());
        }
        return names;
    }
}
