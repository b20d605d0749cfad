package ru.calrenix.web

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import m1.k_2
import prefs.AppPreferences

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // onCreate runs before any activity, service or receiver starts, so these AppPreferences
        // fields are set before those components read them.
        with(applicationContext) {
            // This name and mode match what PreferenceManager.getDefaultSharedPreferences opens,
            // so both share one file.
            AppPreferences.AppPrefs = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
            AppPreferences.isFireTv = packageManager.hasSystemFeature("amazon.hardware.fire_tv")
            AppPreferences.hasLeanback = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            AppPreferences.hasTouchscreen = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
            AppPreferences.uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            AppPreferences.deviceInfo = k_2.J(this)
        }
    }

}
