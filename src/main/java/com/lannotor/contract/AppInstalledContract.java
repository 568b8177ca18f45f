/*
 * Defines the two sides of the installed-app screen: the view takes its presenter, shows loading,
 * then receives grouped apps, and the presenter loads apps and handles a pick.
 */
package com.lannotor.contract;

import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;

import java.util.List;

public interface AppInstalledContract {

    interface AppInstalledPresenter {
        void loadApps();

        void onAppSelected(AppModel model);
    }

    interface AppInstalledView {
        void setPresenter(AppInstalledPresenter presenter);

        void showLoading();

        void showApps(List<AppGroup> groups);
    }
}
