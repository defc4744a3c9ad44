/*
 * Gson-serialized pairing of an account name with a JSON data object, which is empty by default.
 */
package io.welrilio.wallet.android.sdk.model.eos

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class EosSignature(@SerializedName("account") var account: String = "",
                        @SerializedName("data") var data: JsonObject = JsonObject())
