/*
 * Builds a token "transfer" Action for the chosen contract, writing from, to, a formatted quantity
 * and the memo into its JSON args.
 */
package io.welrilio.wallet.android.sdk.model.eos

import com.google.gson.JsonObject

import io.welrilio.wallet.android.sdk.Chain
import io.welrilio.wallet.android.sdk.model.Action

import java.math.BigDecimal
import java.util.Locale

class EosTransfer internal constructor(val from: String, var to: String, var contract: String = "eosio.token") {
    var amount: BigDecimal = BigDecimal.valueOf(0)
    var precision = 4
    var symbol = Chain.EOS.name.toUpperCase(Locale.ENGLISH)
    var memo: String? = null

    internal fun toAction(): Action {
        // A negative value would produce an invalid pattern such as "%.-1f", so the field itself
        // is clamped to zero.
        if (precision < 0) precision = 0
        val action = Action()
        action.contract = contract
        action.account = from
        action.action = "transfer"

        val data = JsonObject()
        data.addProperty("from", from)
        data.addProperty("to", to)
        // For example, amount 2.5 with precision 4 and symbol EOS gives "2.5000 EOS".
        data.addProperty("quantity", String.format(Locale.ENGLISH, "%." + precision + "f " + symbol, amount))
        data.addProperty("memo", memo)
        action.args = data.toString()
        return action
    }
}
