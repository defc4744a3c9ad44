package io.welrilio.wallet.android.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object Utils {
    private const val packageNameNova = "io.welrilio.wallet.android"
    /**
     * checkMinNovaWalletVersion passes from 136 up, and fails for 135 or for a missing package,
     * which reads as -1.
     */
    private const val minNovaWalletVersionCode = 136

    /**
     * True when the wallet is installed with at least the version code that this SDK requires.
     */
    @JvmStatic
    fun checkMinNovaWalletVersion(context: Context): Boolean {
        return getNovaWalletVersionCode(context) >= minNovaWalletVersionCode
    }

    /**
     * The wallet's versionCode, or -1 when it is not installed.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNovaWalletVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(packageNameNova, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }

    @JvmStatic
    fun isInstalled(activity: Activity, packageName: String): Boolean {
        // Only presence is checked: getPackageInfo throws NameNotFoundException for a package that
        // isn't installed, which gives false.
        return try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun goStore(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
