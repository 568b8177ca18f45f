/*
 * Drives the installed-app screen. loadApps shows the loading state, scans the host's packages in
 * a background task and hands the resulting groups to the view on the UI thread. Picking an app
 * installs it into the virtual space when it is not there yet, then opens the loading screen for
 * it. The constructor registers itself with the view, so creating it is enough to wire the two
 * together.
 */
package com.lannotor.presenter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lannotor.activity.LoadingActivity;
import com.lannotor.artifact.R;
import com.lannotor.base.TaskScheduler;
import com.lannotor.contract.AppInstalledContract.AppInstalledPresenter;
import com.lannotor.contract.AppInstalledContract.AppInstalledView;
import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;
import com.lody.virtual.client.core.VirtualCore;

import java.util.ArrayList;
import java.util.List;

public class AppInstalledPresenterImpl implements AppInstalledPresenter {

    private final Activity activity;
    private final AppInstalledView view;

    public AppInstalledPresenterImpl(Activity activity, AppInstalledView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadApps() {
        view.showLoading();
        // loadGroups runs off the UI thread and touches only PackageManager and VirtualCore;
        // showApps runs in the done callback, back on the UI thread.
        TaskScheduler.get().when(() -> loadGroups()).done(groups -> view.showApps(groups));
    }

    /**
     * The host's launchable apps other than this one: those already in the virtual space first,
     * then the others; an empty group is left out.
     */
    private List<AppGroup> loadGroups() {
        PackageManager pm = activity.getPackageManager();
        List<AppModel> added = new ArrayList<>();
        List<AppModel> notAdded = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips this app itself and any package with no launcher entry, since such a package
            // could not be started afterwards.
            if (!info.packageName.equals(activity.getPackageName())
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                // Each app goes into a group by whether the virtual space already has it, keeping
                // the host's enumeration order within each group.
                AppModel model = new AppModel(activity, info);
                (VirtualCore.get().isAppInstalled(info.packageName) ? added : notAdded).add(model);
            }
        }
        List<AppGroup> groups = new ArrayList<>();
        // Group order fixes row order: with one app added and one not, rows are the added header,
        // that app, the not-added header, the other app.
        if (!added.isEmpty()) {
            groups.add(new AppGroup(activity.getString(R.string.group_added), added));
        }
        if (!notAdded.isEmpty()) {
            groups.add(new AppGroup(activity.getString(R.string.group_not_added), notAdded));
        }
        return groups;
    }

    @Override
    public void onAppSelected(AppModel model) {
        if (!VirtualCore.get().isAppInstalled(model.packageName)) {
            // The install comes before the loading screen starts so that screen finds the app in
            // the virtual space; the flag value is passed as is.
            VirtualCore.get().installApp(model.path, 34);
        }
        // Apps already in the virtual space skip the install and come straight here.
        LoadingActivity.start(activity, model, 0);
    }
}
