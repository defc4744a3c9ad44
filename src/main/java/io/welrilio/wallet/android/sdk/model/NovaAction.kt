package io.welrilio.wallet.android.sdk.model

/**
 * Generic action record; args holds the action's parameters as a JSON string, and contract
 * defaults to "eosio".
 */
open class NovaAction(
        var account: String = "",
        var contract: String = "eosio",
        var action: String = "",
        var args: String = ""
)
