/*
 * Acts only on the boot-completed broadcast on API 26 and later. It restarts updates and schedules
 * work when the device is in television mode or when auto-start or notifications are enabled in
 * AppPreferences. Other actions and older API levels do nothing.
 */
package ru.calrenix.web.service;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import prefs.AppPreferences;

public final class BootCompletedReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(intent, "newIntent");
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            if (Build.VERSION.SDK_INT >= 26) {
                UiModeManager uiModeManager = AppPreferences.uiModeManager;
                // AppPreferences.uiModeManager must be set before this broadcast arrives;
                // otherwise an UninitializedPropertyAccessException is thrown and the throw null
                // after it is never reached.
                if (uiModeManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                // Mode type 4 is a television.
                if (uiModeManager.getCurrentModeType() == 4 || AppPreferences.autoStartEnabled
                        || AppPreferences.notifyEnabled) {
                    // startUpdates runs before scheduleWork, and both receive the receiver's
                    // context.
                    AppPreferences.startUpdates(ctx);
                    AppPreferences.scheduleWork(ctx, 2L);
                }
            }
        }
    }
}
