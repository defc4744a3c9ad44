/*
 * Turns transfer settings into a "transfer" action on the given token contract, with from, to, a
 * formatted quantity and memo serialized into args.
 */
package io.welrilio.wallet.android.sdk.model

import com.google.gson.JsonObject

import java.util.Locale

class NovaTransfer(
    var account: String = "",
    var contract: String = "eosio.token",
    var to: String = "",
    var amount: Double = 0.0,
    var precision: Int = 4,
    var symbol: String = "EOS",
    var memo: String? = null
) {

    fun toAction(): NovaAction {
        // Clamps the field itself, so a negative precision stays 0 on later calls.
        if (this.precision < 0) {
            this.precision = 0
        }

        val novaAction = NovaAction()
        novaAction.contract = this.contract
        novaAction.account = this.account
        novaAction.action = "transfer"

        val obj = JsonObject()
        obj.addProperty("from", this.account)
        obj.addProperty("to", this.to)
        // Precision sets the decimals, e.g. amount 2.5, precision 4, symbol EOS gives "2.5000
        // EOS".
        obj.addProperty("quantity", String.format(Locale.ENGLISH, "%.${this.precision}f ${this.symbol}", this.amount))
        obj.addProperty("memo", this.memo)
        novaAction.args = obj.toString()
        return novaAction
    }
}
