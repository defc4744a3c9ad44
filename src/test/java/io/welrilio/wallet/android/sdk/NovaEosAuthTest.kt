/*
 * Drives NovaEosAuth against WalletStub through DappTest. Each test makes a request and lets the
 * wallet answer the intent it started. It then checks what the wallet was asked (path and data)
 * and the map the listener got. The auth is registered with alice holding 10.0000 EOS, so a
 * request for any other account comes back as 201.
 */
package io.welrilio.wallet.android.sdk

import android.content.Intent
import android.os.Looper

import com.google.gson.JsonObject

import io.welrilio.wallet.android.sdk.model.Action
import io.welrilio.wallet.android.sdk.model.eos.EosSignature
import io.welrilio.wallet.android.sdk.model.eos.EosStake
import io.welrilio.wallet.android.sdk.model.eos.EosTransfer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class NovaEosAuthTest : DappTest() {
    private val auth = registered(NovaEosAuth(activity), "alice", "10.0000 EOS")

    @Test
    fun requestAccount() {
        val map = request { auth.requestAccount() }

        assertEquals("account", wallet.path)
        assertEquals("0", map["code"])
        assertEquals("Success", map["msg"])
        assertEquals("alice", map["name"])
        assertEquals("10.0000 EOS", map["balance"])
    }

    @Test
    fun requestTransfer() {
        val transfer = EosTransfer("alice", "bob").apply {
            // Amount 2.5 becomes quantity 2.5000 EOS in the args, with four decimals and the
            // symbol appended.
            amount = BigDecimal("2.5")
            memo = "rent & fees #3"
        }
        val map = request { auth.requestTransfer(transfer) }

        val action = sentActions().single()
        assertEquals(json("""{"account":"alice","contract":"eosio.token","action":"transfer"}"""),
            action.deepCopy().apply { remove("args") })
        assertEquals(json("""{"from":"alice","to":"bob","quantity":"2.5000 EOS","memo":"rent & fees #3"}"""), args(action))
        assertEquals("0", map["code"])
        assertEquals(64, map["transaction_id"]!!.length)
    }

    @Test
    fun requestStakeAndUnstake() {
        val stake = EosStake("alice", "bob").apply {
            cpu = BigDecimal("1.5")
            net = BigDecimal("0.25")
        }
        request { auth.requestStake(stake) }
        var action = sentActions().single()
        assertEquals("delegatebw", action["action"].asString)
        assertEquals(json("""{"from":"alice","receiver":"bob","stake_cpu_quantity":"1.5000 EOS",
            "stake_net_quantity":"0.2500 EOS","transfer":false}"""), args(action))

        // The same EosStake switched to UNSTAKE renames the action to undelegatebw and the
        // quantity keys to unstake_..., with the amounts unchanged.
        stake.action = EosStake.Stake.UNSTAKE
        request { auth.requestStake(stake) }
        action = sentActions().single()
        assertEquals("undelegatebw", action["action"].asString)
        assertEquals(json("""{"from":"alice","receiver":"bob","unstake_cpu_quantity":"1.5000 EOS",
            "unstake_net_quantity":"0.2500 EOS","transfer":false}"""), args(action))
    }

    @Test
    fun requestTransactionSendsEachActionInOrder() {
        val map = request {
            auth.requestTransaction(listOf(Action("alice", "eosio.token", "transfer", "{}"),
                Action("alice", "eosio", "buyram", "{}")))
        }

        assertEquals(listOf("transfer", "buyram"), sentActions().map { it["action"].asString })
        assertEquals("0", map["code"])

        auth.requestTransaction(emptyList<Action>())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun requestSignature() {
        val data = JsonObject().apply { addProperty("nonce", "42") }
        val map = request { auth.requestSignature(EosSignature("alice", data)) }

        assertEquals("signature", wallet.path)
        assertEquals(json("""{"account":"alice","data":{"nonce":"42"}}"""), json(wallet.data))
        assertEquals("0", map["code"])
        // The wallet's raw JSON reaches the listener unchanged under raw; here it holds the hex
        // hash under signature.
        assertTrue(json(map["raw"]).asJsonObject.has("signature"))
    }

    @Test
    fun requestTestMode() {
        val map = request { auth.requestTestMode("https://dapp.example/test") }

        assertEquals("test_url", wallet.path)
        assertEquals(json("""{"chain":"EOS","url":"https://dapp.example/test"}"""), json(wallet.data))
        assertEquals(json(wallet.data), json(map["raw"]))
    }

    @Test
    fun requestFailures() {
        val unregistered = NovaEosAuth(activity).apply { novaListener = listener }
        // register() must come before any request; this auth has a listener but was never
        // registered, so the request throws this message.
        val error = assertThrows(RuntimeException::class.java) { unregistered.requestAccount() }
        assertEquals("Activity is required by register/unregister.", error.message)

        // carol isn't the account the wallet holds, so sign() answers 201 and the listener gets
        // that code with its message.
        val map = request { auth.requestTransfer(EosTransfer("carol", "bob").apply { amount = BigDecimal.ONE }) }
        assertEquals("201", map["code"])
        assertEquals(NovaSdkResult.NOT_FOUND_ACCOUNT_IN_NOVA.message, map["msg"])
    }

    @Test
    fun repliesOfOtherCodesGiveTheirMessages() {
        // cancel makes the wallet answer 100 before any account or path check, and the map then
        // holds only code and msg.
        wallet.cancel = true
        assertEquals(mapOf("code" to "100", "msg" to NovaSdkResult.CANCEL.message), request { auth.requestAccount() })

        val messages = mapOf(101 to NovaSdkResult.REQUEST_PARAM_WRONG, 200 to NovaSdkResult.EMPTY_ACCOUNT,
            201 to NovaSdkResult.NOT_FOUND_ACCOUNT_IN_NOVA, 202 to NovaSdkResult.NOT_FOUND_ACCOUNT_IN_CHAIN,
            203 to NovaSdkResult.UNKNOWN_CHAIN_TYPE, 300 to NovaSdkResult.FAIL_TRANSACTION,
            400 to NovaSdkResult.FAIL_SIGNATURE, 500 to NovaSdkResult.USER_BACK_DAPP, 501 to NovaSdkResult.NOT_USE)
        // reply() broadcasts straight to the receiver without going through the wallet, so each
        // code can be sent with any raw text.
        for ((code, result) in messages) {
            reply(code, result.message)
            assertEquals(mapOf("code" to "$code", "msg" to result.message), replies.last())
        }

        // Above, a raw equal to the code's message left no raw entry in the map; here the text out
        // of CPU is kept as raw beside the fixed message.
        reply(300, "out of CPU")
        assertEquals(mapOf("code" to "300", "msg" to NovaSdkResult.FAIL_TRANSACTION.message, "raw" to "out of CPU"),
            replies.last())
    }

    @Test
    fun requestWithoutListenerThrows() {
        val silent = NovaEosAuth(activity).apply { register() }
        val error = assertThrows(RuntimeException::class.java) { silent.requestAccount() }
        // The missing listener is caught before any intent starts, so nothing reaches the wallet.
        assertEquals("Listener is null", error.message)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun reply(code: Int, raw: String) {
        // Uses the same action string as the wallet, with no package set; idling the main looper
        // delivers the broadcast before the assertions run.
        activity.sendBroadcast(Intent("io.welrilio.wallet.android.sdk.receiver").putExtra("code", code).putExtra("raw", raw))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
