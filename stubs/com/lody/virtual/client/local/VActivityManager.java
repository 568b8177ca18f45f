// Stand-in for the virtual engine's activity manager: an app installed into VirtualCore is started
// through the host, and the loading page given to VirtualCore.setLoadingPage is then finished.
package com.lody.virtual.client.local;

import android.app.Activity;
import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {

    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /**
     * Returns -1 when nothing was started.
     */
    public int startActivity(Intent intent, int userId) {
        // userId is ignored and the host starts the intent, unlike VirtualApp's virtual process.
        Activity page = VirtualCore.get().getLoadingPage();
        if (page == null || !VirtualCore.get().isAppInstalled(intent.getPackage())) {
            return -1;
        }
        page.startActivity(intent);
        page.finish();
        return 0;
    }
}
