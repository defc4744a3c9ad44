/*
 * Feeds the NovaTransfer, NovaStake and NovaSignature models through NovaEosAuth. The first two
 * become actions by toAction() and go to requestTransaction, and the last goes to
 * requestSignature. The default locale is set to Germany in the transfer and stake tests and
 * restored after each test, to check that quantities keep a decimal point.
 */
package io.welrilio.wallet.android.sdk.model

import com.google.gson.JsonObject

import io.welrilio.wallet.android.sdk.DappTest
import io.welrilio.wallet.android.sdk.NovaEosAuth

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NovaModelTest : DappTest() {
    /**
     * Read at construction, before any test changes it, so restoreLocale can put it back.
     */
    private val locale = Locale.getDefault()
    private val auth = registered(NovaEosAuth(activity), "alice", "10.0000 EOS")

    @After
    fun restoreLocale() {
        Locale.setDefault(locale)
    }

    @Test
    fun novaTransferGoesToRequestTransactionWithADecimalPoint() {
        // Germany uses a comma as decimal separator, so 2.5 must still come out as 2.5000 EOS, not
        // 2,5000.
        Locale.setDefault(Locale.GERMANY)
        val map = request { auth.requestTransaction(NovaTransfer("alice", to = "bob", amount = 2.5, memo = "rent").toAction()) }

        val action = sentActions().single()
        assertEquals("transfer", action["action"].asString)
        assertEquals(json("""{"from":"alice","to":"bob","quantity":"2.5000 EOS","memo":"rent"}"""), args(action))
        assertEquals("0", map["code"])
    }

    @Test
    fun novaStakeGoesToRequestTransaction() {
        Locale.setDefault(Locale.GERMANY)
        // cpu and net are Doubles here, yet they give the same quantities as EosStake's
        // BigDecimals.
        val unstake = NovaStake("alice", NovaStake.Stake.UNSTAKE, "bob", cpu = 1.5, net = 0.25)
        request { auth.requestTransaction(unstake.toAction()) }

        val action = sentActions().single()
        assertEquals("undelegatebw", action["action"].asString)
        assertEquals(json("""{"from":"alice","receiver":"bob","unstake_cpu_quantity":"1.5000 EOS",
            "unstake_net_quantity":"0.2500 EOS","transfer":false}"""), args(action))
    }

    @Test
    fun novaSignatureGoesToRequestSignature() {
        val data = JsonObject().apply { addProperty("nonce", "42") }
        val map = request { auth.requestSignature(NovaSignature("alice", data)) }

        assertEquals(json("""{"account":"alice","data":{"nonce":"42"}}"""), json(wallet.data))
        assertEquals("0", map["code"])
    }
}
