/*
 * Subclasses EosSignature, defaulting to an empty account and a new empty JsonObject.
 */
package io.welrilio.wallet.android.sdk.model

import com.google.gson.JsonObject

import io.welrilio.wallet.android.sdk.model.eos.EosSignature

open class NovaSignature(
    account: String = "",
    data: JsonObject = JsonObject()
) : EosSignature(account, data)
