/*
 * Runs either as a plain program or as a JUnit test: main runs the start test through JUnitCore.
 * The test fakes three launchable host apps, opens the launcher activity, waits for the background
 * load and prints the action bar title and each list row, with headers in brackets and apps
 * indented. addApp and runTasks are shared by the other tests to register host apps and to wait
 * for background tasks.
 */
package com.lannotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannotor.activity.AppInstalledActivity;
import com.lannotor.artifact.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/**
 * The host's part of a start under Robolectric: the app boots from its manifest, the device has a
 * few apps, the launcher activity opens and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMain {

    public static void main(String[] args) {
        // Exit code 0 only when every test passed, 1 otherwise.
        System.exit(JUnitCore.runClasses(HostMain.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        addApp("com.example.notes", "Notes");
        addApp("com.example.camera", "Camera");
        addApp("com.example.weather", "Weather");
        AppInstalledActivity activity = Robolectric.setupActivity(AppInstalledActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits until the list is visible, which in these tests marks that the grouped apps have
        // arrived.
        runTasks(() -> list.getVisibility() == View.VISIBLE);
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Group headers are bare TextViews; app rows are containers whose name sits in
            // item_app_name.
            System.out.println(row instanceof TextView ? "[" + ((TextView) row).getText() + "]"
                    : "  " + ((TextView) row.findViewById(R.id.item_app_name)).getText());
        }
    }

    /**
     * Installs a host app with a launcher activity, as a device has it; returns its apk path.
     */
    public static String addApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The apk path is built from the package name, e.g. com.example.notes gives
        // /data/app/com.example.notes/base.apk.
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        // loadLabel returns nonLocalizedLabel, so this becomes the AppModel name shown in the
        // list.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the MAIN/LAUNCHER filter getLaunchIntentForPackage returns null and the
        // presenter leaves the app out.
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
        return info.applicationInfo.sourceDir;
    }

    /**
     * Runs the main looper until the tasks sent off the UI thread have come back and done is true.
     */
    public static void runTasks(BooleanSupplier done) {
        // At most 200 rounds of 20 ms, about 4 s; a timeout ends quietly and the caller's later
        // asserts catch it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // idle runs the messages posted to the main looper so far, including done callbacks
            // from finished background tasks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the background thread time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted by the last callback, even when done was true from the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
