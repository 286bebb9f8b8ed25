/*
 * Rebuilds each outgoing request for a signed-in Firebase user. It waits up to 6 seconds for the
 * ID token, then reuses the stored messaging token or waits for a new one and stores it. It then
 * adds JSON, locale, platform, app-version, Authorization, Notification-Token and Cache-Control
 * headers and sends the request with 10-minute timeouts. The token waits and the send share one
 * try block: an IOException from the send is rethrown, while timeouts and other exceptions are
 * logged and fall through to the fallback. The fallback shows an error toast when the context is
 * an Activity and sends the request unchanged.
 */
package com.tormedex.msgdrops.framework.project.api.util

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.prefs.usecase.ProfilePrefs
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.messaging.FirebaseMessaging
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Adds auth, locale, client and cache headers to every request. With no signed-in user, or if a
 * token step throws, the request goes out with none of these headers.
 */
class IdTokenInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only the FirebaseNetworkException branch changes this; the no-user path and every other
        // catch show the connecting-server text.
        var msgError = R.string.error_connecting_server

        FirebaseAuth.getInstance().currentUser?.let {
            // false returns the cached ID token unless Firebase needs to refresh it.
            val taskToken: Task<GetTokenResult> = it.getIdToken(false)
            try {
                val timeStartToken = SystemClock.uptimeMillis()
                // 3000*2 = 6000 ms; Tasks.await blocks this thread until the task finishes, or
                // throws TimeoutException once that time has passed.
                val idToken: GetTokenResult = Tasks.await(taskToken, 3000*2, TimeUnit.MILLISECONDS)
                val timeSpendToken = SystemClock.uptimeMillis() - timeStartToken
                SLog.d("ID TOKEN:(time= $timeSpendToken ms)")

                val timeStartTokenMessaging = SystemClock.uptimeMillis()
                var notificationToken = ProfilePrefs.instance.notificationToken
                // A blank stored token (empty or whitespace) triggers a second 6000 ms wait; the
                // result is saved so later requests skip this wait.
                if(notificationToken.isBlank()){
                    val taskMessagingToken = FirebaseMessaging.getInstance().token
                    notificationToken = Tasks.await(taskMessagingToken, 3000*2, TimeUnit.MILLISECONDS)
                    ProfilePrefs.instance.notificationToken = notificationToken
                }
                SLog.d("Notifications Messaging TOKEN:(time= ${SystemClock.uptimeMillis() - timeStartTokenMessaging} ms)")


                val original = chain.request()
                // addHeader appends to any values the caller already set; Accept-Language turns
                // Locale en_US into en-US.
                val request = original.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept-Language", Locale.getDefault().toString().replace('_','-'))
                        .addHeader("Operating-System", "android")
                        .addHeader("App-Version", "0.5.2")
                        .addHeader("Authorization", idToken.token.toString())
                        .addHeader("Notification-Token", notificationToken)
                        .addCache()
                        .build()

                // These timeouts apply only to this call, not to the client as a whole.
                val timedChain = chain.withConnectTimeout(10, TimeUnit.MINUTES)
                        .withWriteTimeout(10, TimeUnit.MINUTES)
                        .withReadTimeout(10, TimeUnit.MINUTES)


                return timedChain.proceed(request)
            } catch (e: TimeoutException) {
                e.log()
                msgError = R.string.error_connecting_server
            } catch (e: FirebaseNetworkException) {
                e.log()
                msgError = R.string.error_no_internet_connection
            } catch (e: IOException) {
                // The authenticated request itself failed: the caller gets that error.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                e.log()
            }

        }

        // Without a token the request is still sent, just unauthenticated
        if(context is Activity){
            // A Toast must be shown on the UI thread, and this interceptor need not be running on
            // it.
            val msgText = context.getString(msgError)
            context.runOnUiThread { Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show() }
        }
        val original = chain.request()
        val request = original.newBuilder().build()
        return chain.proceed(request)
    }
}
