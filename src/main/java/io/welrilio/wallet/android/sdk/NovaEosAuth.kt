/*
 * Binds BaseAuth to EOS. Account requests send no data. Transfers and stakes become actions, and
 * each transaction request serialises a list of them as a JSON array on the "transaction" path.
 * Signatures go as JSON on "signature".
 */
package io.welrilio.wallet.android.sdk

import android.app.Activity

import io.welrilio.wallet.android.sdk.model.Action
import io.welrilio.wallet.android.sdk.model.eos.EosSignature
import io.welrilio.wallet.android.sdk.model.eos.EosStake
import io.welrilio.wallet.android.sdk.model.eos.EosTransfer

class NovaEosAuth(activity: Activity) : BaseAuth(activity) {
    override val chain: Chain
        get() = Chain.EOS

    fun requestAccount() {
        send(path = "account")
    }

    fun requestTransfer(transfer: EosTransfer) {
        requestTransaction(action = transfer.toAction())
    }

    fun requestStake(stake: EosStake) {
        requestTransaction(action = stake.toAction())
    }

    /**
     * Wraps the single action so the wallet always receives an array.
     */
    fun requestTransaction(action: Action) {
        val actions = ArrayList<Action>().apply {
            add(action)
        }

        requestTransaction(action = actions)
    }

    fun requestTransaction(action: List<Action>) {
        // An empty list sends nothing, so the listener gets no callback.
        if (action.isEmpty()) {
            return
        }

        send(path = "transaction", data = gson.toJson(action))
    }

    fun requestSignature(signature: EosSignature) {
        send(path = "signature", data = gson.toJson(signature))
    }
}
