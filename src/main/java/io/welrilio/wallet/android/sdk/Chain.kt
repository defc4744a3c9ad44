/*
 * Chains the SDK can target; each lowercased name becomes the URI chain value.
 */
package io.welrilio.wallet.android.sdk

enum class Chain {
    EOS,
    ETH,
    KLAY
}
