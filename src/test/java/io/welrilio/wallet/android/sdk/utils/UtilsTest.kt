/*
 * Checks the version rule in Utils and what a request does when the wallet isn't installed. It
 * runs on a plain Activity where no WalletStub is set up by default.
 */
package io.welrilio.wallet.android.sdk.utils

import android.app.Activity

import io.welrilio.wallet.android.WalletStub
import io.welrilio.wallet.android.sdk.NovaEosAuth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    @Test
    fun minWalletVersionHoldsFrom136() {
        assertEquals(-1, Utils.getNovaWalletVersionCode(activity))
        assertFalse(Utils.checkMinNovaWalletVersion(activity))

        // Installing under the same package again changes the version, so 135 and then 136 move
        // the check from false to true.
        WalletStub(activity, 135)
        assertEquals(135, Utils.getNovaWalletVersionCode(activity))
        assertFalse(Utils.checkMinNovaWalletVersion(activity))

        WalletStub(activity, 136)
        assertTrue(Utils.checkMinNovaWalletVersion(activity))
    }

    @Test
    fun requestWithoutWalletOpensTheStore() {
        // With no wallet installed, the request opens the store page once and starts nothing else.
        NovaEosAuth(activity).requestAccount()

        assertEquals("market://details?id=io.welrilio.wallet.android", shadowOf(activity).nextStartedActivity.dataString)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
