/*
 * Starts the virtual engine in attachBaseContext, which runs before onCreate. onCreate then stores
 * this object as the shared instance, turns on tracker debug mode and starts crash reporting. In
 * the main process it also copies each host package listed in preinstallPackages into the virtual
 * space, which needs the engine startup to have run first.
 */
package com.lannotor;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.analytics.tracker.EventTracker;
import com.lody.virtual.client.core.VirtualCore;
import com.tencent.bugly.crashreport.CrashReport;

public class VVZApp extends Application {

	public static final String[] preinstallPackages = new String[] {
	};

	private static VVZApp gApp;

	public static VVZApp getInstance() {
		return gApp;
	}

	private void installPreinstalledApps() {

		VirtualCore virtualCore = VirtualCore.get();
		PackageManager pm = virtualCore.getUnHookPackageManager();

		// Apps already inside the virtual space are skipped, so later launches do not install them
		// again; with the array empty the loop body never runs.
		for (String packageName : preinstallPackages) {
			if (!virtualCore.isAppInstalled(packageName)) {
				try {
					// Throws when the host device lacks the package; the catch below drops that
					// package and goes on to the next one.
					ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
					virtualCore.installApp(applicationInfo.sourceDir, 34);
					// log um_event_default_launcher_create
					EventTracker.onEvent(this, "um_event_default_launcher_create", packageName);
					// Dots become underscores for the event name, so com.example.app logs
					// com_example_app_Create.
					String pkgName = packageName.replace(".", "_");
					// log <package>_Create
					EventTracker.onEvent(this, pkgName + "_Create");
				} catch (Throwable e) {
                    //Ignore
				}
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		try {
			VirtualCore.get().startup(newBase);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate() {
		gApp = this;
		super.onCreate();
		/* 是否是debug模式 */
		EventTracker.setDebugMode(true);
		// Other processes of the app create this Application too; this check keeps the installs to
		// one process.
		if (VirtualCore.get().isMainProcess()) {
			// Preinstall some packages.
			installPreinstalledApps();
		}
		//崩溃统计
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	Runnable emptyTask = new Runnable() {
		@Override
		public void run() {

		}
	};
}
