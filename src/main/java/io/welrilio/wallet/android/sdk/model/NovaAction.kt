/*
 * Subclasses Action, defaulting contract to "eosio" and account, action and args to empty.
 */
package io.welrilio.wallet.android.sdk.model

open class NovaAction(
        account: String = "",
        contract: String = "eosio",
        action: String = "",
        args: String = ""
) : Action(account, contract, action, args)
