/*
 * Builds a launcher shortcut from the virtual space's launch intent for an app and hands it to the
 * system ShortcutManager. The app's icon drawable is drawn into a bitmap first, because a shortcut
 * icon must be an Icon rather than a Drawable.
 */
package com.lannotor.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.lannotor.model.AppModel;
import com.lody.virtual.client.core.VirtualCore;

import java.util.Collections;

/**
 * Keeps a dynamic launcher shortcut, with the package name as its id, for each app launched in the
 * virtual space; launching the app again updates its shortcut.
 */
public class AppShortcutHelper {

    public static void onAppLaunched(Context context, AppModel model) {
        Intent intent = VirtualCore.get().getLaunchIntent(model.packageName, 0);
        // Nothing is added when the virtual space has no launch intent for the package, or below
        // API 25, where ShortcutManager does not exist.
        if (intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, model.packageName)
                .setShortLabel(model.name)
                .setIntent(intent);
        // Without an icon the shortcut carries only its label and intent.
        if (model.icon != null) {
            builder.setIcon(Icon.createWithBitmap(toBitmap(model.icon)));
        }
        context.getSystemService(ShortcutManager.class)
                .addDynamicShortcuts(Collections.singletonList(builder.build()));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, so each side is at least 1 px to keep
        // createBitmap from rejecting a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle and the
        // bitmap stays blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
