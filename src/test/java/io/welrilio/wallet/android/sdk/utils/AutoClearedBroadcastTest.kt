/*
 * Checks that an AppCompatActivity's receiver stops working once the activity is destroyed. Before
 * destroy, the wallet's reply reaches the listener; after it, the same reply is dropped.
 */
package io.welrilio.wallet.android.sdk.utils

import androidx.appcompat.app.AppCompatActivity

import io.welrilio.wallet.android.sdk.DappTest
import io.welrilio.wallet.android.sdk.NovaEosAuth

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoClearedBroadcastTest : DappTest(AppCompatActivity::class.java) {
    @Test
    fun appCompatActivityReceivesRepliesUntilDestroyed() {
        wallet.accounts["eos"] = "alice" to "10.0000 EOS"
        // There is no register() call, yet the request goes through here with an
        // AppCompatActivity, unlike the unregistered plain Activity in NovaEosAuthTest.
        NovaEosAuth(activity).apply { novaListener = listener }.requestAccount()
        val request = shadowOf(activity).nextStartedActivity

        wallet.answer(request)
        assertEquals(listOf("alice"), replies.map { it["name"] })

        controller.destroy()
        wallet.answer(request)
        assertEquals(1, replies.size)
    }
}
