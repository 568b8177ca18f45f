// Stand-in for the virtual engine's record of an app installed into it: package name and apk path.
package com.lody.virtual.helper.proto;

public class AppSetting {

    public final String packageName;
    public final String apkPath;

    public AppSetting(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }
}
