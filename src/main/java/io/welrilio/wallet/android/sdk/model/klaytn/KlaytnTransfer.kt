/*
 * Models a Klaytn transfer and turns it into an Action whose args hold the transfer fields as a
 * JSON string. The factory methods fill in and check the fields, and toAction then packages them,
 * including any public fields changed after creation.
 */
package io.welrilio.wallet.android.sdk.model.klaytn

import com.google.gson.JsonObject
import io.welrilio.wallet.android.sdk.Chain
import io.welrilio.wallet.android.sdk.exception.NovaInputValueException
import io.welrilio.wallet.android.sdk.model.Action
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

class KlaytnTransfer(
    var from: String,
    var to: String
) {
    var contract = "0x8d12A197cB00D4747a1fe03395095ce2A5CC6819"
    var amount: BigDecimal = BigDecimal.valueOf(0)
    var symbol: String = ""
    var decimal = 18
    var memo: String = ""
    var gasLimit: BigInteger = BigInteger.valueOf(100000)

    /**
     * Only a transfer whose contract is still the default value counts as the native coin, and
     * only such a transfer may carry a memo.
     */
    private val isKlay: Boolean
        get() = contract == "0x8d12A197cB00D4747a1fe03395095ce2A5CC6819"

    internal fun toAction(): Action {
        // Negative decimals are clamped to 0 here by changing the field itself, so the JSON never
        // carries a negative value.
        if (decimal < 0) decimal = 0

        val action = Action()
        action.contract = contract
        action.account = from
        action.action = "Transfer"

        val transfer = JsonObject()
        transfer.addProperty("to", to)
        transfer.addProperty("decimal", decimal)
        transfer.addProperty("symbol", symbol)
        transfer.addProperty("amount", amount)
        transfer.addProperty("gas_limit", gasLimit)

        if (memo.isNotEmpty() && isKlay) {
            transfer.addProperty("memo", memo)
        }

        // The action holds the arguments as serialized JSON text, not as an object.
        action.args = transfer.toString()

        return action
    }

    companion object {
        @JvmStatic
        fun createKlaytnTransfer(
            from: String,
            to: String,
            amount: BigDecimal,
            memo: String = ""
        ): KlaytnTransfer {
            val transfer = KlaytnTransfer(from, to)
            transfer.amount = amount
            transfer.memo = memo
            // Locale.ENGLISH keeps the upper-casing independent of the device locale.
            transfer.symbol = Chain.KLAY.name.toUpperCase(Locale.ENGLISH)
            // This check runs after the fields are set, so an amount of 0 or below throws instead
            // of returning a transfer.
            if (transfer.amount <= BigDecimal.ZERO) {
                throw NovaInputValueException("Transfer 'amount' must be over 0.")
            }
            return transfer
        }

        @JvmStatic
        fun createSmartContractTransfer(
            from: String,
            to: String,
            contract: String,
            symbol: String,
            decimal: Int,
            amount: BigDecimal
        ): KlaytnTransfer {
            val transfer = KlaytnTransfer(from, to)
            transfer.contract = contract
            transfer.decimal = decimal
            transfer.symbol = symbol
            transfer.amount = amount

            // Unlike toAction, which accepts 0, this factory rejects a decimal of 0 as well as
            // negative values.
            if (transfer.decimal <= 0) {
                throw NovaInputValueException("Transfer 'decimal' must be over 0.")
            }
            if (transfer.amount <= BigDecimal.ZERO) {
                throw NovaInputValueException("Transfer 'amount' must be over 0.")
            }
            return transfer
        }
    }
}
