/*
 * Drives the app's account screens under Robolectric, starting each screen from the Intent the one
 * before it started. The backend answers on its own threads, so click and type advance the main
 * looper by fixed times, while waitFor loops until a condition holds. Tests reach the welcome
 * pages by fragment type, then check the pager index, the Firebase token's claims, prefs, toasts
 * and started activities. setUp resets the backend, the sign-in state and the pending social
 * accounts before every test.
 */
package com.tormedex.msgdrops

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import backend.LocalBackend
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import com.tormedex.msgdrops.ui.view.activity.IntroActivity
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.access.EmailVerificationActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton
import com.tormedex.msgdrops.ui.view.fragment.access.AccessLoginFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessProfileInfoFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessRegisterFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessResetPasswordFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessStartFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessUsernameFragment
import com.tormedex.msgdrops.ui.view.util.MorseCodeFlasher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** Jobs 1-12 of the app, driven from its start (AuthActivity) as a user would. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * A getter, so each use fetches the instance again.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val password = "Secret123"

    @Before
    fun setUp() {
        ApiClient.baseUrl = LocalBackend.start()
        LocalBackend.reset()
        // Each test starts signed out with no pending Google or Facebook account and the intro
        // marked seen, so start() lands on MainActivity unless a test sets showIntro.
        auth.signOut()
        GoogleSignIn.nextAccount = null
        LoginManager.nextAccount = null
        AppPrefs.instance.showIntro = false
    }

    // ---- helpers ----

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    /**
     * Both v helpers throw NullPointerException when the id is not found.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Advances the looper clock by millis and runs what falls due; 0 runs only what is already
     * due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done] holds (the backend answers on its own threads). */
    private fun waitFor(done: () -> Boolean) {
        // A wall-clock limit of 10 s. Each round gives the looper 50 ms and sleeps 10 ms so
        // backend threads can post their answers.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(50)
            Thread.sleep(10)
        }
    }

    /** Builds the activity that [from] started last. */
    private fun next(from: Activity): Activity {
        // nextStartedActivity removes the Intent it returns, so each started activity is built
        // only once.
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("no activity started from ${from.javaClass.simpleName}", intent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Built from the same Intent so its extras arrive, then given 500 ms of looper time.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(500) }
    }

    /**
     * AuthActivity routes on setup. start returns the screen it started: MainActivity, or
     * IntroActivity when showIntro is set.
     */
    private fun start(): Activity = next(Robolectric.buildActivity(AuthActivity::class.java).setup().get().also { idle() })

    /**
     * Takes the last fragment of the type, the one added most recently.
     */
    private inline fun <reified T : Fragment> page(activity: Activity): T =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Its currentItem tells which welcome page shows: the tests expect 1 for login, 3 for the name
     * and 4 for the username.
     */
    private fun welcomePager(activity: Activity) = activity.v<View>(R.id.flOverlay)
        .v<ViewPager2>(R.id.vp)

    private fun click(view: View) {
        // A disabled view fails the test here instead of being clicked.
        assertTrue("clicked a disabled view", view.isEnabled)
        view.performClick()
        // Gives 1 s of looper time to work the click posts.
        idle(1000)
    }

    private fun type(view: TextView, text: String) {
        // Setting the text fires any text watchers; 600 ms of looper time then runs what they
        // post.
        view.text = text
        idle(600)
    }

    private fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@mail.example"

    /**
     * A forced refresh, so claims the backend set after sign-in are seen.
     */
    private fun claims() = auth.currentUser!!.getIdToken(true).result.claims

    /** A user who signed up with email and is registered with a name and username. */
    private fun registeredUser(email: String = newEmail(), username: String = "user${email.take(5).drop(1)}", verified: Boolean = false) {
        // Creating the user also signs it in, which is why currentUser!! works on the next line.
        auth.createUserWithEmailAndPassword(email, password)
        if (verified) auth.markEmailVerified(auth.currentUser!!.uid)
        RegisterPrefs.instance.apply { firstName = "Ada"; lastName = "Lovelace"; this.username = username }
        var done = false
        com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser()
            .registerForConfirmation(RegisterPrefs.instance.toRegisterInfo(), { done = true }, { throw AssertionError(it) })
        // The error callback fails the test; waitFor pumps the looper until the success callback
        // sets done.
        waitFor { done }
        // Signing out leaves the app signed out for start().
        auth.signOut()
    }

    /** From the start, the login page filled in and sent. */
    private fun submitLogin(email: String, password: String): Activity {
        val main = start()
        // Opens the login page of the welcome pager.
        click(page<AccessStartFragment>(main).binding.btnLogin)
        val login = page<AccessLoginFragment>(main).binding
        type(login.etEmail, email)
        type(login.etPass, password)
        click(login.btnLogin)
        return main
    }

    /** Logs in from the start page with email and password; returns the home screen. */
    private fun logIn(email: String): Activity = submitLogin(email, password).also { main ->
        waitFor { main.v<View>(R.id.flOverlay).visibility == View.GONE }
    }

    // ---- jobs ----

    @Test
    fun job01_startRoutesToMainWhenSignedOut() {
        // With no user, AuthActivity goes to MainActivity, and the welcome overlay stays visible
        // over it.
        val main = start()
        assertTrue(main is MainActivity)
        assertEquals(View.VISIBLE, main.v<View>(R.id.flOverlay).visibility)
    }

    @Test
    fun job01_startConfirmsRegistrationOfANewFirebaseUser() {
        val email = newEmail()
        // A Firebase user with names in RegisterPrefs but no backend registration; AuthActivity
        // must confirm it before routing.
        auth.createUserWithEmailAndPassword(email, password)
        RegisterPrefs.instance.apply { firstName = "Ada"; lastName = "Lovelace"; username = "ada_l" }
        val authActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // Peeking leaves the Intent queued so the next line can take it.
        waitFor { shadowOf(authActivity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(authActivity).nextStartedActivity.component!!.className)
        assertEquals(true, claims()["hasUsername"])
    }

    @Test
    fun job01_failedConfirmationSignsOutToTheWelcome() {
        auth.createUserWithEmailAndPassword(newEmail(), password)
        // With the API off, the confirmation fails, and the user must end up signed out but still
        // routed to MainActivity.
        LocalBackend.apiDisabled = true
        val authActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        waitFor { shadowOf(authActivity).peekNextStartedActivity() != null }
        assertNull(auth.currentUser)
        assertEquals(MainActivity::class.java.name, shadowOf(authActivity).nextStartedActivity.component!!.className)
    }

    @Test
    fun job02_introPagesThenDoneLeadsBackToAuth() {
        AppPrefs.instance.showIntro = true
        val intro = start() as IntroActivity
        val next = intro.v<TextView>(R.id.btnNext)
        assertEquals(intro.getString(R.string.next), next.text.toString())
        // Two clicks reach the last intro page, where Next reads Done and Skip is gone; a third
        // click finishes.
        click(next); click(next)
        assertEquals(intro.getString(R.string.done), next.text.toString())
        assertEquals(View.GONE, intro.v<View>(R.id.btnSkip).visibility)
        click(next)
        assertFalse(AppPrefs.instance.showIntro)
        assertEquals(AuthActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun job03_signUpWithEmailRegistersAndAsksForTheName() {
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnSignup)
        val register = page<AccessRegisterFragment>(main).binding
        val email = newEmail()
        type(register.etEmail, email)
        type(register.etPass, password)
        click(register.btnRegister)
        // Index 3, the name page, is reached only after the backend registration answers.
        waitFor { welcomePager(main).currentItem == 3 }
        assertEquals(email, auth.currentUser!!.email)
        assertEquals(true, claims()["isRegisteredBack"])
    }

    @Test
    fun job03_weakPasswordShowsTheRuleAndBlocksSignUp() {
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnSignup)
        val register = page<AccessRegisterFragment>(main).binding
        type(register.etEmail, newEmail())
        type(register.etPass, "secret")
        assertEquals(View.VISIBLE, register.tvError.visibility)
        assertFalse(register.btnRegister.isEnabled)
    }

    @Test
    fun job04_logInWithEmailEntersTheApp() {
        val email = newEmail()
        registeredUser(email, verified = true)
        val home = logIn(email)
        // UserPrefs is read after waitFor has seen the overlay hidden.
        assertTrue(UserPrefs.instance.isLoggedIn)
        assertEquals(email, auth.currentUser!!.email)
        // The login page's button type can also be made in code, with no attribute set.
        assertTrue(PushyProgressButton(home).isEnabled)
    }

    @Test
    fun job04_wrongPasswordStaysOnLogin() {
        val email = newEmail()
        registeredUser(email)
        val main = submitLogin(email, "Wrong1234")
        assertNull(auth.currentUser)
        // A failed login leaves the pager on index 1, the login page.
        assertEquals(1, welcomePager(main).currentItem)
    }

    @Test
    fun job05_googleSignInRegistersAndAsksForAUsername() {
        // The account the next Google sign-in result carries.
        GoogleSignIn.nextAccount = GoogleSignInAccount("g1", "grace@mail.example", "Grace Hopper", null, null, null)
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnGoogle)
        val started = shadowOf(main).nextStartedActivityForResult
        // The pending request's own Intent is returned as the result data with RESULT_OK.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
        // This path ends on index 4, the username page, with the first name taken from the
        // account.
        waitFor { welcomePager(main).currentItem == 4 }
        assertEquals(true, claims()["isRegisteredBack"])
        assertEquals("Grace", RegisterPrefs.instance.firstName)
    }

    @Test
    fun job05and06_cancelledSocialSignInGivesTheStartPageBack() {
        val main = start()
        val buttons = page<AccessStartFragment>(main).binding
        click(buttons.btnGoogle)
        // While the sign-in is pending, the button label is empty.
        assertEquals("", buttons.btnGoogle.text.toString())
        var started = shadowOf(main).nextStartedActivityForResult
        // A cancel with no data must restore the label and leave every start button enabled.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle(500)
        assertNull(auth.currentUser)
        assertEquals(main.getString(R.string.continue_with_google), buttons.btnGoogle.text.toString())
        click(buttons.btnFacebook)
        started = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle(500)
        assertEquals(main.getString(R.string.continue_with_facebook), buttons.btnFacebook.text.toString())
        assertTrue(buttons.btnGoogle.isEnabled && buttons.btnSignup.isEnabled && buttons.btnLogin.isEnabled)
    }

    @Test
    fun job06_facebookSignInRegistersAndAsksForAUsername() {
        LoginManager.nextAccount = LoginManager.Account("f1", "Alan", "Turing", "alan@mail.example")
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnFacebook)
        val started = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
        waitFor { welcomePager(main).currentItem == 4 }
        // single() requires exactly one provider, facebook.com; none or several would throw.
        assertEquals("facebook.com", auth.currentUser!!.providerData.single().providerId)
        assertEquals(true, claims()["isRegisteredBack"])
    }

    @Test
    fun job07and08_nameAndUniqueUsernameCompleteTheSignUp() {
        // Registers a user holding taken_name, so the username page must report it taken.
        registeredUser(username = "taken_name")
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnSignup)
        val register = page<AccessRegisterFragment>(main).binding
        type(register.etEmail, newEmail())
        type(register.etPass, password)
        click(register.btnRegister)
        waitFor { welcomePager(main).currentItem == 3 }
        val info = page<AccessProfileInfoFragment>(main).binding
        type(info.etFirstName, "Ada")
        type(info.etLastName, "Lovelace")
        click(info.btnNext)
        assertEquals("Ada", RegisterPrefs.instance.firstName)
        val username = page<AccessUsernameFragment>(main).binding
        type(username.et, "taken_name")
        // ivCheck appears once the availability check answers; with the name taken, Confirm must
        // stay disabled.
        waitFor { username.ivCheck.visibility == View.VISIBLE }
        assertFalse(username.btnConfirm.isEnabled)
        type(username.et, "ada_lovelace")
        waitFor { username.btnConfirm.isEnabled }
        click(username.btnConfirm)
        // The overlay hiding marks the end of sign-up.
        waitFor { main.v<View>(R.id.flOverlay).visibility == View.GONE }
        assertEquals(true, claims()["hasUsername"])
    }

    @Test
    fun job09_passwordResetEmailIsSent() {
        val email = newEmail()
        registeredUser(email)
        val main = start()
        click(page<AccessStartFragment>(main).binding.btnLogin)
        click(page<AccessLoginFragment>(main).binding.btnForgotPassword)
        val reset = page<AccessResetPasswordFragment>(main).binding
        type(reset.et, email)
        click(reset.btnSend)
        // The latest toast must match the reset_password_sent string.
        assertEquals(main.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast())
        click(main.v<View>(R.id.flOverlay).v(R.id.ibBack))
        assertEquals("the back arrow goes back to the login page", 1, welcomePager(main).currentItem)
    }

    @Test
    fun job10_unverifiedEmailWaitsForVerificationThenReturnsToAuth() {
        val email = newEmail()
        registeredUser(email)
        val main = logIn(email)
        val verification = next(main) as EmailVerificationActivity
        val button = verification.v<TextView>(R.id.btn)
        assertFalse(button.isEnabled)
        // 62 s of looper time runs out the resend countdown.
        idle(62_000)
        assertTrue(button.isEnabled)
        click(button)
        assertFalse(button.isEnabled)
        idle(62_000)
        assertTrue("a resend counts down again", button.isEnabled)
        // After the email is verified, 2 s of looper time lets the screen notice and start
        // AuthActivity.
        auth.markEmailVerified(auth.currentUser!!.uid)
        idle(2_000)
        // Drains every queued Intent; generateSequence stops at the first null.
        val started = generateSequence { shadowOf(verification).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals("one verifier after a resend", 1, started.count { it == AuthActivity::class.java.name })
    }

    @Test
    fun job11_logOutFromMyProfileSignsOutAndReturnsToAuth() {
        val email = newEmail()
        registeredUser(email, verified = true)
        val main = logIn(email)
        click(main.v(R.id.ibProfile))
        val profile = next(main) as MyProfileActivity
        click(profile.v(R.id.btnSignOut))
        // The sheet is looked up by its logout-dialog tag, then its Log out view by text.
        val sheet = (profile as FragmentActivity).supportFragmentManager.findFragmentByTag("logout-dialog")!!
        click(findText(sheet.requireView(), profile.getString(R.string.log_out)))
        assertNull(auth.currentUser)
        assertFalse(UserPrefs.instance.isLoggedIn)
        assertEquals(AuthActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    private fun findText(view: View, text: String): View {
        // Texts match ignoring case.
        if (view is TextView && view.text.toString().equals(text, ignoreCase = true)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) {
            // A failed child search throws, and runCatching moves on to the next child. A match
            // returns from findText itself, because runCatching is inline.
            runCatching { return findText(view.getChildAt(i), text) }
        }
        throw AssertionError("no view shows $text")
    }

    @Test
    fun job12_tappingTheAppIconFlashesMorseCode() {
        val main = start()
        val icon = page<AccessStartFragment>(main).binding.ivAppIcon
        icon.performClick()
        // "Hi ..." starts with H (....): on for a dot, off for a gap, on again.
        idle(0)
        // Each read is followed by one unit of looper time, so the reads fall at 0, 200 and 400
        // ms, one per signal step.
        val tints = (0 until 3).map { icon.imageTintList!!.defaultColor.also { idle(MorseCodeFlasher.UNIT_MS) } }
        // Green marks the signal on and red marks it off.
        assertEquals(listOf(Color.GREEN, Color.RED, Color.GREEN), tints)
    }
}
