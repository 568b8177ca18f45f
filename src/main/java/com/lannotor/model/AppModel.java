/*
 * Holds what the list and loading screens need about one app: package, apk path, label, icon and
 * an optimized flag. It is built either from a host ApplicationInfo or from a virtual-space
 * AppSetting, whose apk path overrides the host's source dir. It moves between activities as a
 * Parcelable, and the icon is lost on that trip.
 */
package com.lannotor.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.lody.virtual.helper.proto.AppSetting;

/**
 * An app of the host or of the virtual space. The icon is not parcelled.
 */
public class AppModel implements Parcelable {

    public String packageName;
    public String path;
    public String name;
    public Drawable icon;
    public boolean optimized;

    /**
     * Label and icon are loaded through the host PackageManager; loadLabel returns
     * nonLocalizedLabel when set and falls back to the package name when no label exists.
     */
    public AppModel(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        packageName = info.packageName;
        path = info.sourceDir;
        name = info.loadLabel(pm).toString();
        icon = info.loadIcon(pm);
    }

    /**
     * An app of the virtual space, labelled from the host's record of its package.
     */
    public AppModel(Context context, AppSetting setting) {
        this(context, applicationInfo(context, setting));
        // The virtual space's apk path replaces the host sourceDir, which is null when the stub
        // info below was used.
        path = setting.apkPath;
    }

    private static ApplicationInfo applicationInfo(Context context, AppSetting setting) {
        try {
            return context.getPackageManager().getApplicationInfo(setting.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = setting.packageName;
            return info;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; icon stays null afterwards.
     */
    protected AppModel(Parcel in) {
        packageName = in.readString();
        path = in.readString();
        name = in.readString();
        optimized = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, so adding a field means changing both.
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeByte((byte) (optimized ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
