/*
 * Gson-serialized call: the acting account, the target contract (default "eosio"), the action
 * name, and its arguments held as JSON text.
 */
package io.welrilio.wallet.android.sdk.model

import com.google.gson.annotations.SerializedName

open class Action(@SerializedName("account") var account: String = "",
                  @SerializedName("contract") var contract: String = "eosio",
                  @SerializedName("action") var action: String = "",
                  @SerializedName("args") var args: String = "")
