/*
 * Builds deep-link URIs that ask the wallet app to handle account, transaction, signature or test
 * requests, and receives its reply as a broadcast that is handed to the listener as a string map.
 * Subclasses supply the chain. send assembles the URI with makeUri and appends encoded data, then
 * send2Nova checks installation, listener and receiver setup before starting an ACTION_VIEW
 * activity. The receiver maps the reply code to a message and, on success, copies fields from the
 * JSON in "raw". Callers must set novaListener first; with a plain Activity they must also call
 * register before sending and unregister afterwards.
 */
package io.welrilio.wallet.android.sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.welrilio.wallet.android.sdk.NovaSdkResult.ResultCode
import io.welrilio.wallet.android.sdk.utils.AutoClearedBroadcast
import io.welrilio.wallet.android.sdk.utils.Utils

import java.util.Locale

@Suppress("PropertyName")
abstract class BaseAuth(private val activity: Activity) {
    /**
     * Package checked for installation and opened in the store when absent.
     */
    private val packageNameNova = "io.welrilio.wallet.android"
    /**
     * Broadcast action the wallet's reply must carry to reach receiver.
     */
    private val action = "io.welrilio.wallet.android.sdk.receiver"
    /**
     * Created on first use and shared by subclasses to serialise request payloads.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Its lowercased name fills the URI "chain" parameter; requestTestMode sends the name
     * unchanged.
     */
    abstract val chain: Chain
    var novaListener: OnNovaListener? = null
    /**
     * Set by register and cleared by unregister; chkInit reads it only for activities that are not
     * AppCompatActivity.
     */
    private var isRegister = false

    init {
        // When the version check returns false, a warning is logged with the found version code,
        // or "Unknown" when that code is negative.
        if (Utils.checkMinNovaWalletVersion(activity.applicationContext) == false) {
            val versionCode = Utils.getNovaWalletVersionCode(activity.applicationContext)
            Log.w("NovaSDK", "..\n************** NovaWallet SDK Warnning **************\n" +
                "## This is not the minimum available version of NovaWallet.\n" +
                "## If you want to check the minimum support version during development, call the 'Utils.checkMinNovaWalletVersion()' function.\n" +
                "- Require Minimum NovaWallet VersionCode : 136\n" +
                "- The version code of the NovaWallet found : " + (if (versionCode < 0) "Unknown" else versionCode))
        }
    }

    /**
     * Returns true when the request must stop because the wallet is missing and the user was sent
     * to the store; that path skips the listener check. Otherwise it returns false or throws
     * RuntimeException for a null listener or an unregistered plain Activity.
     */
    private fun chkInit(): Boolean {
        val withStore = Utils.isInstalled(activity, packageNameNova) == false
        if (withStore) {
            // Nova wallet not found.
            Utils.goStore(activity, packageNameNova)
            return true
        }

        chkListener()
        if (activity is AppCompatActivity) {
            // A new AutoClearedBroadcast is built on every send, bound to the activity lifecycle
            // and the shared receiver.
            val broadcast = AutoClearedBroadcast(activity.lifecycle, activity, receiver)
            broadcast.add(action)
            activity.lifecycle.addObserver(broadcast)
        } else {
            if (isRegister == false) {
                throw RuntimeException("Activity is required by register/unregister.")
            }
        }

        return false
    }

    private fun send2Nova(url: StringBuilder) {
        if (chkInit()) {
            return
        }

        Log.i("TEST", "uri $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
        activity.startActivity(intent)
    }

    private fun makeUri(path: String): StringBuilder {
        val url = StringBuilder()

        url.append("welrilio://auth")
        url.append("/").append(path)
        url.append("?").append("packageName=").append(activity.applicationInfo.packageName)
        url.append("&").append("protocol=").append("nova")
        url.append("&").append("chain=").append(chain.name.toLowerCase(Locale.ENGLISH))
        url.append("&").append("os=").append("android")
        url.append("&").append("sdk_version=").append("2.0.0")
        url.append("&").append("sdk_version_code=").append(10)

        return url
    }

    private fun chkListener() {
        if (this.novaListener == null) {
            throw RuntimeException("Listener is null")
        }
    }

    /**
     * Required before sending when the activity is not an AppCompatActivity. On API 33 and up the
     * receiver is registered as exported so broadcasts from the wallet app can reach it.
     */
    fun register() {
        val filter = IntentFilter(action)
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
        isRegister = true
    }

    /**
     * Exceptions such as unregistering a receiver that was never registered are printed and
     * ignored, and the flag is cleared either way.
     */
    fun unregister() {
        try {
            activity.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isRegister = false
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A missing "code" extra gives -1, which no branch matches, so the map then holds only
            // "code" and possibly "raw".
            val code = intent.getIntExtra("code", -1)
            val raw = intent.getStringExtra("raw") ?: ""
            val map = LinkedHashMap<String, String>()
            map["code"] = code.toString()
            when {
                (code == ResultCode.SUCCESS) -> {
                    map["msg"] = NovaSdkResult.SUCCESS.message
                    // Each field is copied only when the JSON object contains it.
                    val json = JsonParser().parse(raw)
                    json.asJsonObject.get("account_name")?.let {
                        map["name"] = it.asString
                    }
                    json.asJsonObject.get("core_liquid_balance")?.let {
                        map["balance"] = it.asString
                    }
                    json.asJsonObject.get("transaction_id")?.let {
                        map["transaction_id"] = it.asString
                    }
                }
                (code == ResultCode.CANCEL)                 -> {
                    map.put("msg", NovaSdkResult.CANCEL.message)
                }
                (code == ResultCode.REQUEST_PARAM_WRONG)    -> {
                    map.put("msg", NovaSdkResult.REQUEST_PARAM_WRONG.message)
                }
                (code == ResultCode.EMPTY_ACCOUNT)          -> {
                    map.put("msg", NovaSdkResult.EMPTY_ACCOUNT.message)
                }
                (code == ResultCode.NOT_FOUND_ACCOUNT_IN_NOVA)      -> {
                    map.put("msg", NovaSdkResult.NOT_FOUND_ACCOUNT_IN_NOVA.message)
                }
                (code == ResultCode.NOT_FOUND_ACCOUNT_IN_CHAIN)      -> {
                    map.put("msg", NovaSdkResult.NOT_FOUND_ACCOUNT_IN_CHAIN.message)
                }
                (code == ResultCode.UNKNOWN_CHAIN_TYPE)     -> {
                    map.put("msg", NovaSdkResult.UNKNOWN_CHAIN_TYPE.message)
                }
                (code == ResultCode.FAIL_TRANSACTION)       -> {
                    map.put("msg", NovaSdkResult.FAIL_TRANSACTION.message)
                }
                (code == ResultCode.FAIL_SIGNATURE)         -> {
                    map.put("msg", NovaSdkResult.FAIL_SIGNATURE.message)
                }
                (code == ResultCode.USER_BACK_DAPP)         -> {
                    map.put("msg", NovaSdkResult.USER_BACK_DAPP.message)
                }
                (code == ResultCode.NOT_USE)                -> {
                    map.put("msg", NovaSdkResult.NOT_USE.message)
                }
            }

            // Raw text is added only when it is non-empty and differs from the message. A success
            // reply's JSON is therefore normally kept, while a raw text equal to the message is
            // not repeated.
            if (raw.isNotEmpty()) {
                val msg = map.get("msg") ?: ""
                if (msg.equals(raw).not()) {
                    map["raw"] = raw
                }
            }

            // With no listener set, the reply is dropped.
            novaListener?.callback(map)
        }
    }

    /**
     * Sends {"chain":"EOS","url":url} for EOS on the "test_url" path.
     */
    fun requestTestMode(url: String) {
        val json = JsonObject()
        json.addProperty("chain", chain.name)
        json.addProperty("url", url)

        send(path = "test_url", data = gson.toJson(json))
    }

    /**
     * Data is added only when non-empty and is encoded with Uri.encode, so JSON quotes and braces
     * survive inside the query string.
     */
    fun send(path: String, data: String = "") {
        val url = makeUri(path = path)
        if (data.isNotEmpty()) {
            url.append("&").append("data=").append(Uri.encode(data))
        }
        send2Nova(url)
    }
}
