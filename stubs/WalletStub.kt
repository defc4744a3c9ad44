/*
 * Stand-in for the wallet app (package io.welrilio.wallet.android), a whole program that can't be
 * had here; compiled with the tests only. Under Robolectric it installs the wallet's package with a
 * given versionCode, takes the welrilio://auth/... intent that the SDK started, and answers with
 * the reply broadcast that BaseAuth's receiver reads, computed from the request and the accounts
 * it holds.
 */
package io.welrilio.wallet.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import org.robolectric.Shadows.shadowOf

import java.security.MessageDigest

class WalletStub(private val context: Context, versionCode: Int) {
    /** The accounts held, by chain as the request names it: name and balance. */
    val accounts = HashMap<String, Pair<String, String>>()
    /** Answers 100, as a user who pressed cancel. */
    var cancel = false
    /** What the last request asked for. */
    var path = ""
    var data = ""

    init {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "io.welrilio.wallet.android"
            @Suppress("DEPRECATION")
            this.versionCode = versionCode
        })
    }

    fun answer(request: Intent) {
        val uri = request.data!!
        path = uri.path!!.removePrefix("/")
        data = uri.getQueryParameter("data") ?: ""
        val chain = uri.getQueryParameter("chain")
        val account = accounts[chain]
        val (code, raw) = when {
            chain != "eos" && chain != "klay" -> 203 to ""
            cancel -> 100 to ""
            path == "test_url" -> 0 to JsonObject().apply {
                val asked = JsonParser.parseString(data).asJsonObject
                add("chain", asked.get("chain"))
                add("url", asked.get("url"))
            }.toString()
            account == null -> 200 to ""
            path == "account" -> 0 to JsonObject().apply {
                addProperty("account_name", account.first)
                addProperty("core_liquid_balance", account.second)
            }.toString()
            path == "transaction" -> sign(account.first, "transaction_id") { if (it.isJsonArray) it.asJsonArray.toList() else null }
            path == "signature" -> sign(account.first, "signature") { if (it.isJsonObject) listOf(it) else null }
            else -> 101 to ""
        }
        context.sendBroadcast(Intent("io.welrilio.wallet.android.sdk.receiver")
            .setPackage(uri.getQueryParameter("packageName"))
            .putExtra("code", code)
            .putExtra("raw", raw))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs data when each of its items is an object of the account held: 0 with a hash of data. */
    private fun sign(accountName: String, key: String, items: (JsonElement) -> List<JsonElement>?): Pair<Int, String> {
        val asked = try {
            items(JsonParser.parseString(data))
        } catch (e: JsonParseException) {
            null
        }
        if (asked.isNullOrEmpty() || asked.any { !it.isJsonObject }) {
            return 101 to ""
        }
        if (asked.any { it.asJsonObject.get("account")?.asString != accountName }) {
            return 201 to ""
        }
        val hash = MessageDigest.getInstance("SHA-256").digest(data.toByteArray())
        return 0 to JsonObject().apply {
            addProperty(key, hash.joinToString("") { "%02x".format(it) })
        }.toString()
    }
}
