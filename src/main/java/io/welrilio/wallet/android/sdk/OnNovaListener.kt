package io.welrilio.wallet.android.sdk

/**
 * The dapp's callback for the wallet's replies: BaseAuth's receiver hands it the map that it builds
 * from each reply (code, msg, and name, balance, transaction_id or raw where the reply has them).
 */
interface OnNovaListener {
    /**
     * Codes arrive as strings here, such as "0" for success.
     */
    fun callback(map: Map<String, String>)
}
