package com.tormedex.msgdrops

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    // The program's start: the real App is created and the launcher activity opens a next screen.
    @Test
    fun appStartsAndAuthActivityIsCreated() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance)
        // A first start: no one signed in, the intro not yet seen (both outlive a test in this JVM).
        FirebaseAuth.getInstance().signOut()
        AppPrefs.instance.clear()
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }
}
