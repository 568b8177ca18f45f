/*
 * Splash screen shown while a virtual app starts. start() resolves the app's launch intent and
 * opens this activity with the app model, that intent and a user id as extras. onCreate shows the
 * app name and refreshes the model, then its icon, through TaskScheduler. It also registers itself
 * as the engine's loading page, and runs preOptApp before startAppActivity launches the real
 * activity for that user.
 */
package com.lannotor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.local.VActivityManager;
import com.lody.virtual.helper.proto.AppSetting;
import com.lannotor.artifact.R;
import com.lannotor.base.TaskScheduler;
import com.lannotor.helper.AppShortcutHelper;
import com.lannotor.model.AppModel;

/**
 * 启动进度展示的界面
 *
 */
public class LoadingActivity extends AppCompatActivity {

    public static final String KEY_INTENT = "KEY_INTENT";
    public static final String KEY_USER = "KEY_USER";
    private AppModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        model = getIntent().getParcelableExtra("MODEL_ARGUMENT");
        if (TextUtils.isEmpty(model.packageName)) {
            finish();
        }
        // Falls back to -1 when the extra is missing; start() always sets it.
        final int userId = getIntent().getIntExtra(KEY_USER, -1);

        // loadIcon is chained after refreshAppModel, so the icon comes from the model rebuilt from
        // the engine's stored settings when one was found.
        TaskScheduler.get().when(() -> refreshAppModel()).done(aVoid -> loadIcon(aVoid));

        TextView appNameView = findViewById(R.id.app_name);
        if (appNameView != null) {
            appNameView.setText(model.name);
        }

        final Intent launchIntent = getIntent().getParcelableExtra(KEY_INTENT);
        VirtualCore.get().setLoadingPage(launchIntent, this);
        // Without a launch intent the screen shows name and icon but launches nothing.
        if (launchIntent != null) {
            TaskScheduler.get().when(() -> preOptApp()).done(aVoid -> startAppActivity(launchIntent, userId, aVoid));
        }
    }

    /**
     * Pads the work to at least 500 ms: a preOpt taking 120 ms is followed by a 380 ms sleep,
     * while one taking 700 ms adds none. Apps marked optimized skip preOpt and sleep the full 500
     * ms, and a preOpt failure is printed while the launch still goes ahead.
     */
    final void preOptApp() {
        long time = System.currentTimeMillis();
        if (!model.optimized) {
            try {
                VirtualCore.get().preOpt(model.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long handleTime = System.currentTimeMillis() - time;
        // 至少展示 500 毫秒的启动界面
        if (handleTime < 500) {
            try {
                Thread.sleep(500 - handleTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void start(Context context, AppModel model, int userId) {
        // When the engine returns no launch intent, nothing is opened.
        Intent intent = VirtualCore.get().getLaunchIntent(model.packageName, userId);
        if (intent != null) {
            Intent loadingIntent = new Intent(context, LoadingActivity.class);
            loadingIntent.putExtra("MODEL_ARGUMENT", model);
            // Callers may pass a non-Activity context, and Android only lets such a context start
            // activities into a new task.
            loadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loadingIntent.putExtra(KEY_INTENT, intent);
            loadingIntent.putExtra(KEY_USER, userId);
            context.startActivity(loadingIntent);
        }
    }

    private void startAppActivity(Intent intent, int userId, Void v) {
        int res = VActivityManager.get().startActivity(intent, userId);
        // -1 counts as failure, and this screen then stays open.
        if (res != -1) {
            if (TextUtils.isEmpty(model.packageName)) {
                finish();
            } else {
                AppShortcutHelper.onAppLaunched(this, model);
            }
        }
    }

    final void loadIcon(Void aVoid) {
        ImageView imageView = findViewById(R.id.app_icon);
        if (imageView != null) {
            imageView.setImageDrawable(model.icon);
        }
    }

    final void refreshAppModel() {
        AppSetting setting = VirtualCore.get().findApp(model.packageName);
        if (setting != null) {
            this.model = new AppModel(this, setting);
        }
    }
}
