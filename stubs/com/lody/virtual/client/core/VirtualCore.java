// Stand-in for the com.lody.virtual engine, which installs other apps into this one and runs them in
// a virtual space. It is not rebuilt here: it remembers the apps installed into it (a host package
// whose sourceDir is the given apk path) and hands their launches to the host.
package com.lody.virtual.client.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.helper.proto.AppSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VirtualCore {

    private static final VirtualCore INSTANCE = new VirtualCore();

    private final Map<String, AppSetting> apps = Collections.synchronizedMap(new HashMap<>());
    private Context context;
    private Activity loadingPage;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context;
    }

    public PackageManager getUnHookPackageManager() {
        return context.getPackageManager();
    }

    public boolean isMainProcess() {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /**
     * Installs the host package whose apk is apkPath; false when no host package has that apk.
     */
    public boolean installApp(String apkPath, int flags) {
        for (ApplicationInfo info : getUnHookPackageManager().getInstalledApplications(0)) {
            if (apkPath.equals(info.sourceDir)) {
                apps.put(info.packageName, new AppSetting(info.packageName, apkPath));
                return true;
            }
        }
        return false;
    }

    public boolean isAppInstalled(String packageName) {
        return apps.containsKey(packageName);
    }

    public AppSetting findApp(String packageName) {
        return apps.get(packageName);
    }

    public Intent getLaunchIntent(String packageName, int userId) {
        // userId is ignored here and the host's own launch intent is returned, whereas VirtualApp
        // resolves the launch activity inside its virtual space for that user.
        return isAppInstalled(packageName) ? getUnHookPackageManager().getLaunchIntentForPackage(packageName) : null;
    }

    public void setLoadingPage(Intent intent, Activity activity) {
        loadingPage = activity;
    }

    public Activity getLoadingPage() {
        return loadingPage;
    }

    public void preOpt(String packageName) {
        // The host runs the apk as it is: there is nothing to optimise.
    }
}
