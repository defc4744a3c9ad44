/*
 * Builds an "eosio" resource-staking Action. Callers set cpu, net, transfer and the Stake
 * direction, then toAction writes them into a JSON args string whose quantity keys depend on that
 * direction.
 */
package io.welrilio.wallet.android.sdk.model.eos

import com.google.gson.JsonObject

import io.welrilio.wallet.android.sdk.model.Action

import java.math.BigDecimal
import java.util.Locale

class EosStake internal constructor(val from: String, val to: String) {
    var cpu: BigDecimal = BigDecimal(0.0.toString())
    var net: BigDecimal = BigDecimal(0.0.toString())
    var transfer: Boolean = false

    var action = Stake.STAKE

    enum class Stake(val value: String) {
        STAKE("delegatebw"),
        UNSTAKE("undelegatebw")
    }

    internal fun toAction(): Action {
        val action = Action()
        action.contract = "eosio"
        action.account = from
        action.action = this.action.value

        val data = JsonObject()
        data.addProperty("from", from)
        data.addProperty("receiver", to)
        // The enum has only these two values, so exactly one branch runs, and unstaking uses keys
        // prefixed with "unstake_".
        if (action.action == Stake.STAKE.value) {
            // The BigDecimal is rounded to four decimals with a dot separator, so a cpu of 1.5
            // becomes "1.5000 EOS".
            data.addProperty("stake_cpu_quantity", String.format(Locale.ENGLISH, "%.4f EOS", cpu))
            data.addProperty("stake_net_quantity", String.format(Locale.ENGLISH, "%.4f EOS", net))
        } else if (action.action == Stake.UNSTAKE.value) {
            data.addProperty("unstake_cpu_quantity", String.format(Locale.ENGLISH, "%.4f EOS", cpu))
            data.addProperty("unstake_net_quantity", String.format(Locale.ENGLISH, "%.4f EOS", net))
        }
        data.addProperty("transfer", transfer)
        action.args = data.toString()
        return action
    }
}
