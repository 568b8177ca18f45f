/*
 * Checks the installed-app screen under Robolectric. The first test confirms the application
 * object and virtual core boot from the manifest and that the launcher intent opens the screen
 * with only the not-added group. The second walks the lifecycle in steps to see the loading state,
 * then taps rows to check that a fresh app is installed into the virtual space from its host apk
 * and that the loading screen receives its model as a parcel extra.
 */
package com.lannotor.activity;

import static com.lannotor.HostMain.addApp;
import static com.lannotor.HostMain.runTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannotor.VVZApp;
import com.lannotor.artifact.R;
import com.lannotor.model.AppModel;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstalledActivityTest {

    @Test
    public void appBootsFromManifestAndOpensLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, VVZApp.getInstance());
        assertTrue(VirtualCore.get().isMainProcess());
        // The app's own launch intent is used so the activity opens as the launcher would open it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Registered after the launch intent is read but before the activity starts, so the scan
        // still sees it.
        addApp("com.example.other", "Other");
        AppInstalledActivity activity = Robolectric.buildActivity(AppInstalledActivity.class, launch)
                .setup().get();
        assertEquals("Add app", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        runTasks(() -> list.getVisibility() == View.VISIBLE);
        // Nothing is added yet, so the added group is left out.
        assertEquals(List.of("Not added", "Other"), rows(list));
    }

    @Test
    public void listsAppsInGroupsAndAddsTheTappedOne() {
        // Installing into the virtual space first puts this app in the added group.
        VirtualCore.get().installApp(addApp("com.example.added", "Added"), 34);
        String path = addApp("com.example.fresh", "Fresh");
        ActivityController<AppInstalledActivity> controller =
                Robolectric.buildActivity(AppInstalledActivity.class).create();
        AppInstalledActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_loading_app).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        controller.start().resume().visible();
        runTasks(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading_app).getVisibility());
        // Rows alternate header and app, so index 1 is Added and index 3 is Fresh.
        assertEquals(List.of("Already added", "Added", "Not added", "Fresh"), rows(list));

        // Tapping the not-added app installs it from the host apk path and starts LoadingActivity.
        list.getChildAt(3).performClick();
        assertEquals(path, VirtualCore.get().findApp("com.example.fresh").apkPath);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        AppModel model = started.getParcelableExtra("MODEL_ARGUMENT");
        assertEquals("com.example.fresh", model.packageName);

        // An already-added app still starts the loading screen; the earlier intent was consumed
        // above, so this one is new.
        list.getChildAt(1).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // The home item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Headers are bare TextViews; app rows hold their label in item_app_name.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.item_app_name);
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
