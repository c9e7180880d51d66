/*
 * Inspects device state (clipboard contents, security of the connected Wi-Fi, lock-screen security
 * and installed apps) and passes the findings to a RiskView. collectRisks and collectUnlockRisks
 * build RiskItem lists synchronously and hand them to the view, while loadInstalledAppNames
 * gathers app labels on an IO coroutine and delivers them on the main thread. The Wi-Fi and unlock
 * checks run only when 24 hours have passed since timestamps read from AppPrefs, which none of
 * these methods write. connectedWifiSsid wraps the SSID in corner brackets, and hasInsecureWifi
 * compares scan results against that same bracketed form.
 */
package app.risk.scan

import app.guard.base.mvp.BasePresenter
import app.guard.common.RandomUtils
import app.guard.core.prefs.AppPrefs
import app.guard.core.util.AppHolder
import app.guard.core.util.PermissionChecker
import android.app.KeyguardManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.manned.rocket.falcon.R
import com.valnevex.guard.app.HighApp
import java.text.SimpleDateFormat
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RiskScanner(private val view: RiskView) : BasePresenter<RiskView>(view) {


    private val appContext: Context = HighApp.context

    /**
     * Returns true when there is no primary clip or its first item's text is null or empty, so a
     * clip holding only a URI has null text and counts as safe.
     */
    fun isClipboardSafe(): Boolean {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = clipboard.primaryClip?.getItemAt(0)?.text
        return !clipboard.hasPrimaryClip() || data.isNullOrEmpty()
    }

    /**
     * Each risk carries a fixed numeric code (1 for clipboard, 2 for Wi-Fi), and the view receives
     * an empty list when neither check fires.
     */
    fun collectRisks() {
        val risks = ArrayList<RiskItem>()
        if (!isClipboardSafe()) {
            risks.add(
                RiskItem(
                    appContext.getString(R.string.clipboard_risk_title),
                    appContext.getString(R.string.clipboard_risk_content),
                    appContext.getString(R.string.to_be_fix),
                    1
                )
            )
        }
        if (hasInsecureWifi()) {
            risks.add(
                RiskItem(
                    appContext.getString(R.string.wifi_risk_title, connectedWifiSsid),
                    appContext.getString(R.string.wifi_risk_content),
                    appContext.getString(R.string.to_be_fix),
                    2
                )
            )
        }
        view.showRisks(risks)
    }

    fun collectUnlockRisks() {
        val risks = ArrayList<RiskItem>()
        val lastUnlockTime = AppPrefs.lastUnlockTime
        val keyguardManager =
            appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; here the elapsed time must be strictly
        // greater, while hasInsecureWifi uses >=.
        val isOutRange = System.currentTimeMillis() - lastUnlockTime > 1000 * 60 * 60 * 24
        // Reported only when over a day has passed since the stored unlock time and the keyguard
        // is not secured by a PIN, pattern or password.
        if (isOutRange && !keyguardManager.isKeyguardSecure) {
            risks.add(
                RiskItem(
                    appContext.getString(R.string.unlocked_risk_title),
                    appContext.getString(R.string.unlocked_risk_content),
                    appContext.getString(R.string.to_be_fix),
                    3
                )
            )
        }
        view.showUnlockRisks(risks)
    }

    fun clearClipboard() {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Sets an empty text clip rather than removing the clip, which still makes isClipboardSafe
        // return true because the text is empty.
        clipboard.setPrimaryClip(ClipData.newPlainText("Lable", ""))
    }

    val connectedWifiSsid: String
        get() {
            val wifiManager = HighApp.context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            var ssid = wifiInfo.ssid
            // The connected SSID is reported in quotes; strip them and wrap it for display
            ssid = if (ssid == "<unknown ssid>") "" else "「" + ssid.substring(
                1,
                ssid.length - 1
            ) + "」"
            return ssid
        }

    fun loadInstalledAppNames() {
        GlobalScope.launch(Dispatchers.IO) {
            val packageManager: PackageManager = AppHolder.getInstance().packageManager
            val packageInfos = packageManager.getInstalledPackages(0)
            val appNames = ArrayList<String>()
            for (packageInfo in packageInfos) {
                val appName = packageInfo.applicationInfo.loadLabel(packageManager)
                val isSystem = packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                // Skips system apps, apps with blank labels and this app itself.
                if (isSystem || TextUtils.isEmpty(appName) || packageInfo.packageName == HighApp.instance.packageName) {
                    continue
                }
                appNames.add(appName.toString())
            }
            withContext(Dispatchers.Main) {
                view.showInstalledApps(appNames)
            }
        }
    }

    /**
     * Builds count false flags, then sets riskCount distinct random positions to true, redrawing
     * any index already set; for example, count 5 and riskCount 2 might give [false, true, false,
     * false, true].
     */
    fun generateRiskFlags(count: Int, riskCount: Int): ArrayList<Boolean> {
        val flags = ArrayList<Boolean>()
        if (count > 0) {
            for (i in 0 until count) {
                flags.add(false)
            }
        }
        if (riskCount <= 0) {
            return flags
        }
        if (riskCount > 0) {
            // 随机指定下标为true
            for (i in 0 until riskCount) {
                // randomInt includes both ends, so flags.size - 1 is the last valid index.
                var index = randomInt(0, flags.size - 1)
                while (flags[index]) {
                    index = randomInt(0, flags.size - 1)
                }
                flags[index] = true
            }
        }
        return flags
    }

    /**
     * Compares the first eight characters (yyyyMMdd) of the stored stamp with today's date; on a
     * new day it stores today's date, a dot and a random number, then returns false, so only the
     * first call each day returns false.
     */
    fun checkDailyStamp(): Boolean {
        val dailyStamp = AppPrefs.dailyStamp
        val stampDate = dailyStamp.subSequence(0, 8)
        val sdf = SimpleDateFormat("yyyyMMdd")
        val date = sdf.format(System.currentTimeMillis())
        return if (date == stampDate) {
            true
        } else {
            AppPrefs.dailyStamp = date + "." + RandomUtils.randomNumber(1111, 9999)
            false
        }
    }

    private fun hasInsecureWifi(): Boolean {
        val lastWifiTime = AppPrefs.lastWifiTime
        var hasInsecureWifi = false
        val isOutRange = System.currentTimeMillis() - lastWifiTime >= 1000 * 60 * 60 * 24
        // Scan results are read only with location permission granted and a day elapsed; otherwise
        // the result stays false.
        if (isOutRange && PermissionChecker.hasLocationPermission(appContext)) {
            val wifiManager =
                HighApp.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val scanResults = wifiManager.scanResults
            val currentSSID: String = connectedWifiSsid
            var allSafeWifi = true
            if (currentSSID.isNotEmpty()) {
                for (result in scanResults) {
                    // Every scan result with the same bracketed SSID is checked, so one matching
                    // entry whose capabilities lack "PSK" (such as "[ESS]") marks the network
                    // insecure, while "[WPA2-PSK-CCMP][ESS]" passes.
                    if ("「" + result.SSID + "」" == currentSSID) {
                        val capabilities = result.capabilities
                        if (!capabilities.contains("PSK")) {
                            allSafeWifi = false
                        }
                    }
                }
            }
            hasInsecureWifi = !allSafeWifi
        }
        return hasInsecureWifi
    }

    companion object {
        fun randomInt(start: Int, end: Int): Int {
            // Adding 1 makes the range inclusive: randomInt(0, 4) returns a value from 0 to 4.
            return Random().nextInt(end - start + 1) + start
        }

    }

}
