package io.welrilio.wallet.android.sdk.model

import com.google.gson.JsonObject

/**
 * Pairs an account with an arbitrary JSON payload; data starts as an empty object, never null.
 */
open class NovaSignature(
    var account: String = "",
    var data: JsonObject = JsonObject()
)
