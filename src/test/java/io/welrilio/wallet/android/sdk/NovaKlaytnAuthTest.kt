/*
 * Checks how NovaKlaytnAuth turns a KlaytnTransfer into a single wallet action. The KLAY factory
 * targets a fixed contract address with 18 decimals and keeps the memo. The smart contract factory
 * uses the given token contract, symbol and decimals and leaves out the memo. Both send a
 * gas_limit of 100000, and invalid amounts or decimals throw before any intent starts.
 */
package io.welrilio.wallet.android.sdk

import io.welrilio.wallet.android.sdk.exception.NovaInputValueException
import io.welrilio.wallet.android.sdk.model.klaytn.KlaytnTransfer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class NovaKlaytnAuthTest : DappTest() {
    private val auth = registered(NovaKlaytnAuth(activity), "0xa11ce", "3.5")

    @Test
    fun requestAccount() {
        val map = request { auth.requestAccount() }

        assertEquals("0xa11ce", map["name"])
        assertEquals("3.5", map["balance"])
    }

    @Test
    fun sendKlayTransfer() {
        val map = request { auth.sendTransfer(KlaytnTransfer.createKlaytnTransfer("0xa11ce", "0xb0b", BigDecimal("1.25"), "tip")) }

        val action = sentActions().single()
        assertEquals("0x8d12A197cB00D4747a1fe03395095ce2A5CC6819", action["contract"].asString)
        assertEquals("Transfer", action["action"].asString)
        // amount goes as a JSON number (1.25), not as a formatted string like the EOS quantity.
        assertEquals(json("""{"to":"0xb0b","decimal":18,"symbol":"KLAY","amount":1.25,"gas_limit":100000,"memo":"tip"}"""),
            args(action))
        assertEquals(64, map["transaction_id"]!!.length)
    }

    @Test
    fun sendTokenTransferDropsTheMemo() {
        val transfer = KlaytnTransfer.createSmartContractTransfer("0xa11ce", "0xb0b", "0xt0ken", "TKN", 6, BigDecimal("7"))
        // A memo set after creation is still not sent for a token transfer.
        transfer.memo = "tip"
        request { auth.sendTransfer(transfer) }

        val action = sentActions().single()
        assertEquals("0xt0ken", action["contract"].asString)
        assertEquals(json("""{"to":"0xb0b","decimal":6,"symbol":"TKN","amount":7,"gas_limit":100000}"""), args(action))
    }

    @Test
    fun factoriesRejectAmountAndDecimalOfZeroOrBelow() {
        val messages = listOf(
            { KlaytnTransfer.createKlaytnTransfer("0xa11ce", "0xb0b", BigDecimal.ZERO) },
            { KlaytnTransfer.createSmartContractTransfer("0xa11ce", "0xb0b", "0xt0ken", "TKN", 6, BigDecimal("-1")) },
            { KlaytnTransfer.createSmartContractTransfer("0xa11ce", "0xb0b", "0xt0ken", "TKN", 0, BigDecimal.ONE) }
        ).map { create -> assertThrows(NovaInputValueException::class.java) { auth.sendTransfer(create()) }.message }

        // Zero and negative amounts both fail on amount, and decimal 0 fails on decimal; the
        // message names the field.
        assertEquals(listOf("amount", "amount", "decimal").map { "NovaInputValueException - Invalid value entered.\nTransfer '$it' must be over 0." },
            messages)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
