package io.welrilio.wallet.android.sdk

import android.app.Activity

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.welrilio.wallet.android.WalletStub

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A dapp's Activity, targeting SDK 34, with the wallet stand-in installed, and a listener that keeps each reply. */
abstract class DappTest(activityClass: Class<out Activity> = Activity::class.java) {
    val controller = Robolectric.buildActivity(activityClass).create()
    /**
     * This is set after create(), so only code that reads targetSdkVersion later sees 34.
     */
    val activity: Activity = controller.get().apply { applicationInfo.targetSdkVersion = 34 }
    /**
     * 136 is the lowest versionCode that Utils.checkMinNovaWalletVersion accepts.
     */
    val wallet = WalletStub(activity, 136)
    val replies = ArrayList<Map<String, String>>()
    val listener = object : OnNovaListener {
        override fun callback(map: Map<String, String>) {
            replies.add(map)
        }
    }

    /** The dapp's auth with the listener set and register() called; the wallet holds its account. */
    fun <T : BaseAuth> registered(auth: T, name: String, balance: String): T {
        // The key is the lowercase chain name, such as "eos", which WalletStub matches against the
        // request's chain parameter.
        wallet.accounts[auth.chain.name.lowercase()] = name to balance
        return auth.apply {
            novaListener = listener
            register()
        }
    }

    /** Runs the dapp's request, has the wallet answer the intent it started; the listener's map. */
    fun request(block: () -> Unit): Map<String, String> {
        block()
        // This throws if the request started no activity.
        wallet.answer(shadowOf(activity).nextStartedActivity)
        // last() throws when no reply reached the listener.
        return replies.last()
    }

    /** The actions of the last transaction the wallet was asked for. */
    fun sentActions(): List<JsonObject> = json(wallet.data).asJsonArray.map { it.asJsonObject }

    fun json(text: String?): JsonElement = JsonParser.parseString(text)

    fun args(action: JsonObject): JsonElement = json(action["args"].asString)
}
