/*
 * Binds BaseAuth to Klaytn for account requests and single transfers.
 */
package io.welrilio.wallet.android.sdk

import android.app.Activity

import io.welrilio.wallet.android.sdk.model.Action
import io.welrilio.wallet.android.sdk.model.klaytn.KlaytnTransfer

class NovaKlaytnAuth(activity: Activity) : BaseAuth(activity) {
    override val chain: Chain
        get() = Chain.KLAY

    fun requestAccount() {
        send(path = "account")
    }

    /**
     * The transfer is sent as a one-element action array on "transaction", the same shape the EOS
     * class uses.
     */
    fun sendTransfer(transfer: KlaytnTransfer) {
        val actions = ArrayList<Action>().apply {
            add(transfer.toAction())
        }

        send(path = "transaction", data = gson.toJson(actions))
    }
}
