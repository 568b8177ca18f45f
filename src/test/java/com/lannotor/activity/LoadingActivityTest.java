/*
 * Tests the loading screen that sits between picking an app and running it. launch installs an app
 * into the virtual space, opens LoadingActivity through its start helper, checks the name and icon
 * shown, waits for it to finish and expects it to have started the app's launch intent. Three
 * launches check that shortcuts stay one per package. The second test round-trips an AppModel
 * through a Parcel and checks that an app with no launch intent opens nothing.
 */
package com.lannotor.activity;

import static com.lannotor.HostMain.addApp;
import static com.lannotor.HostMain.runTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.artifact.R;
import com.lannotor.model.AppModel;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchesAnAddedAppAndKeepsItsShortcut() throws Exception {
        launch("com.example.maps", "Maps");
        // Launching Maps twice must update its shortcut rather than add one, so three launches
        // leave two shortcuts.
        launch("com.example.maps", "Maps");
        launch("com.example.mail", "Mail");
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        // The shortcut id is the package name and its short label the app name.
        assertEquals("com.example.maps", shortcuts.get(0).getId());
        assertEquals("Maps", shortcuts.get(0).getShortLabel());
    }

    private void launch(String packageName, String label) throws Exception {
        VirtualCore.get().installApp(addApp(packageName, label), 34);
        // Built from host info, so the model's path is the host apk path.
        AppModel model = new AppModel(app, app.getPackageManager().getApplicationInfo(packageName, 0));
        LoadingActivity.start(app, model, 0);
        // start was called on the application, so its intent is read from the application's
        // shadow.
        Intent loading = shadowOf(app).getNextStartedActivity();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertEquals(label, ((TextView) activity.findViewById(R.id.app_name)).getText().toString());

        // The screen finishes itself after starting the app, which ends the wait.
        runTasks(activity::isFinishing);
        assertNotNull(((ImageView) activity.findViewById(R.id.app_icon)).getDrawable());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(started.filterEquals(app.getPackageManager().getLaunchIntentForPackage(packageName)));
    }

    @Test
    public void opensNothingForAnAppItCannotLaunch() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.absent";
        info.nonLocalizedLabel = "Absent";
        AppModel sent = new AppModel(app, info);
        sent.optimized = true;
        // Writing and then reading from position 0 checks that writeToParcel and the Parcel
        // constructor agree on field order.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppModel model = AppModel.CREATOR.createFromParcel(parcel);
        assertEquals("com.example.absent", model.packageName);
        assertEquals("Absent", model.name);
        // optimized survives the trip as a single byte.
        assertTrue(model.optimized);
        LoadingActivity.start(app, model, 0);
        // With no launch intent for this package, start opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A model with an empty package name passed straight in the extra makes the activity
        // finish during setup.
        model.packageName = "";
        Intent intent = new Intent(app, LoadingActivity.class).putExtra("MODEL_ARGUMENT", model);
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, intent).setup().get().isFinishing());
    }
}
