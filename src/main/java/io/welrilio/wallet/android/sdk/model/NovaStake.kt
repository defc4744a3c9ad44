/*
 * Builds an eosio stake or unstake action from resource amounts: toAction copies account and the
 * mode's action name, then writes from, receiver, two quantities and transfer into a JSON object
 * stored as args.
 */
package io.welrilio.wallet.android.sdk.model

import com.google.gson.JsonObject

import java.util.Locale

class NovaStake(
    var account: String = "",
    var action: Stake = Stake.STAKE,
    var receiver: String = "",
    var cpu: Double = 0.0,
    var net: Double = 0.0,
    var transfer: Boolean = false
) {

    /**
     * Each mode carries the eosio action name written into the built action.
     */
    enum class Stake(val value: String) {
        STAKE("delegatebw"),
        UNSTAKE("undelegatebw")
    }

    fun toAction(): NovaAction {
        val novaAction = NovaAction()
        novaAction.contract = "eosio"
        novaAction.account = this.account
        novaAction.action = this.action.value

        val obj = JsonObject()
        obj.addProperty("from", this.account)
        obj.addProperty("receiver", this.receiver)

        // The branch is picked by the action name string, so the quantity keys carry the stake_ or
        // unstake_ prefix matching the mode.
        when {
            novaAction.action == Stake.STAKE.value -> {
                // Four decimals with symbol, e.g. cpu 1.5 gives "1.5000 EOS"; Locale.ENGLISH keeps a
                // dot as decimal separator.
                obj.addProperty("stake_cpu_quantity", String.format(Locale.ENGLISH, "%.4f EOS", this.cpu))
                obj.addProperty("stake_net_quantity", String.format(Locale.ENGLISH, "%.4f EOS", this.net))
            }
            novaAction.action == Stake.UNSTAKE.value -> {
                obj.addProperty("unstake_cpu_quantity", String.format(Locale.ENGLISH, "%.4f EOS", this.cpu))
                obj.addProperty("unstake_net_quantity", String.format(Locale.ENGLISH, "%.4f EOS", this.net))
            }
        }

        // Written as a JSON boolean, not a string.
        obj.addProperty("transfer", this.transfer)
        novaAction.args = obj.toString()
        return novaAction
    }
}
