/*
 * Runs once at process start and copies settings and device traits from the application context
 * into the shared AppPreferences fields. It then replaces the default uncaught-exception handler
 * so that a crash ends in CrashActivity.
 */
package ru.calrenix.web

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.util.Log
import com.calrenix.player.ui.CrashActivity
import prefs.AppPreferences
import util.DeviceInfo

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        with(applicationContext) {
            // This must be assigned before the auto_start and notify reads below, which go through
            // it. The file name is the one Android uses for default shared preferences.
            AppPreferences.AppPrefs = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
            // Fire TV is detected by its vendor feature string, while Leanback and touchscreen use
            // the standard PackageManager feature constants.
            AppPreferences.isFireTv = packageManager.hasSystemFeature("amazon.hardware.fire_tv")
            AppPreferences.hasLeanback = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            AppPreferences.hasTouchscreen = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
            AppPreferences.uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            AppPreferences.deviceInfo = DeviceInfo.describe(this)
            // Both switches are false when their key has never been written.
            AppPreferences.autoStartEnabled = AppPreferences.AppPrefs.getBoolean("auto_start", false)
            AppPreferences.notifyEnabled = AppPreferences.AppPrefs.getBoolean("notify", false)
        }
        // An uncaught exception opens the crash screen with its stack trace, in a new process.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            startActivity(Intent(this, CrashActivity::class.java).putExtra("errorDetails", Log.getStackTraceString(e))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            // The process is killed right after startActivity, so the app does not carry on in its
            // failed state. NEW_TASK is needed because an Application context has no task, and
            // CLEAR_TASK drops the old activity stack.
            Process.killProcess(Process.myPid())
        }
    }

}
