/*
 * Checks how BaseApiManager turns a Retrofit response into one listener call, and how server and
 * Firebase error codes become LocalError codes and localized messages. It also checks that
 * IdTokenInterceptor lets a failed authenticated request fail. The handle helper records the
 * success body or the error and reads both straight after handleResponse returns, so these tests
 * expect the handling to be synchronous. Messages are compared with resource texts read from
 * App.instance.
 */
package com.tormedex.msgdrops.framework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.util.IdTokenInterceptor
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.firebaseErrorToLocal
import com.tormedex.msgdrops.main.App
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/** BaseApiManager's response handling, the server/Firebase code to LocalError mapping and the ID token interceptor. */
@RunWith(RobolectricTestRunner::class)
class ApiErrorMappingTest {
    /**
     * An empty anonymous subclass is enough to reach handleResponse; no other part of the manager
     * is used.
     */
    private val manager = object : BaseApiManager() {}

    /**
     * Exactly one side of the pair is expected to be set; the other stays null.
     */
    private fun handle(response: Response<JSONObject>): Pair<JSONObject?, LocalError?> {
        var ok: JSONObject? = null
        var failed: LocalError? = null
        manager.handleResponse(response, object : BaseApiManager.Listener<JSONObject> {
            override fun onSuccess(result: JSONObject) { ok = result }
            override fun onFailure(error: LocalError) { failed = error }
        })
        return ok to failed
    }

    /**
     * Builds a Retrofit error response whose raw body is the given text, with a JSON media type.
     */
    private fun errorResponse(code: Int, body: String) =
        Response.error<JSONObject>(code, body.toResponseBody("application/json".toMediaType()))

    private fun text(resId: Int) = App.instance.getString(resId)

    @Test
    fun successBodiesReachOnSuccessAndAnEmptyBodyBecomesAnEmptyObject() {
        // A 204 with no body still reaches onSuccess, with an empty JSONObject rather than null.
        assertEquals("{}", handle(Response.success<JSONObject>(204, null as JSONObject?)).first.toString())
        assertEquals("abc", handle(Response.success(JSONObject("""{"id":"abc"}"""))).first!!.getString("id"))
    }

    @Test
    fun serverErrorCodeIsPrefixedLowerCasedAndGivenItsMessage() {
        // MESSAGE_NOT_FOUND becomes api_message_not_found; a code with no string of its own gets
        // the unknown_error text, while server_error below has its own.
        val error = handle(errorResponse(404, """{"errorCode":"MESSAGE_NOT_FOUND","errorMessage":"no"}""")).second!!
        assertEquals("api_message_not_found", error.errorCode)
        assertEquals(text(R.string.unknown_error), error.localizedMessage)

        val known = handle(errorResponse(500, """{"errorCode":"server_error","errorMessage":""}""")).second!!
        assertEquals(text(R.string.error_api_server_error), known.localizedMessage)
    }

    @Test
    fun unreadableOrCodelessErrorBodyIsServerError() {
        // An HTML body, an empty body and a JSON body without errorCode all fall back to
        // api_server_error, whatever the HTTP status.
        assertEquals("api_server_error", handle(errorResponse(502, "<html>bad gateway</html>")).second!!.errorCode)
        assertEquals("api_server_error", handle(errorResponse(400, "")).second!!.errorCode)
        assertEquals("api_server_error", handle(errorResponse(400, """{"errorMessage":"x"}""")).second!!.errorCode)
    }

    @Test
    fun apiDisabledIsBroadcastAndStillReported() {
        var received: String? = null
        // The receiver is registered on App.instance's LocalBroadcastManager, where the manager is
        // expected to send its API_DISABLED action.
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received = intent.action }
        }, IntentFilter("com.tormedex.msgdrops.action.API_DISABLED"))

        val error = handle(errorResponse(503, """{"errorCode":"api_disabled","errorMessage":""}""")).second!!
        assertEquals("api_api_disabled", error.errorCode)
        assertEquals(text(R.string.error_api_disabled), error.localizedMessage)
        // LocalBroadcastManager delivers through a main-thread handler, so the broadcast arrives
        // only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.tormedex.msgdrops.action.API_DISABLED", received)
        // A failed response leaves onSuccess uncalled, so the success side stays null.
        assertNull(handle(errorResponse(404, """{"errorCode":"user_not_found"}""")).first)
    }

    @Test
    fun firebaseCodesMapToAuthErrorsAndUnknownCodesToUnknownError() {
        // Firebase's ERROR_ codes are mapped by name: ERROR_WRONG_PASSWORD becomes
        // auth_error_wrong_password with its own text, while an unknown code becomes
        // unknown_error.
        val wrong = "ERROR_WRONG_PASSWORD".firebaseErrorToLocal()
        assertEquals("auth_error_wrong_password", wrong.errorCode)
        assertEquals(text(R.string.error_auth_wrong_password), wrong.localizedMessage)
        assertEquals("unknown_error", "ERROR_SOMETHING_NEW".firebaseErrorToLocal().errorCode)
    }

    @Test
    fun aFailedAuthenticatedRequestReachesTheCallerInsteadOfAnUnauthenticatedResend() {
        val auth = FirebaseAuth.getInstance()
        // Creating the account also signs it in, which gives IdTokenInterceptor a current user
        // whose token it can attach.
        auth.createUserWithEmailAndPassword("u${System.nanoTime()}@mail.example", "Passw0rd")
        // The network fails only requests that carry an Authorization header and answers 200 to
        // any request without one, so a resend without the token would succeed and hide the
        // failure.
        val network = Interceptor { chain ->
            if (chain.request().header("Authorization") != null) throw IOException("connection reset")
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }
        // Interceptors run in the order they were added, so IdTokenInterceptor wraps the network
        // interceptor and sees its IOException.
        val client = OkHttpClient.Builder().addInterceptor(IdTokenInterceptor(App.instance)).addInterceptor(network).build()
        try {
            // Tasks.await refuses the main thread, as OkHttp's own threads never are.
            val call = Executors.newSingleThreadExecutor().submit(Callable { client.newCall(Request.Builder().url("http://localhost/").build()).execute() })
            // The IOException must come out of execute; the future wraps it in an
            // ExecutionException.
            val error = assertThrows(ExecutionException::class.java) { call.get() }
            assertTrue(error.cause is IOException)
        } finally {
            // Signing out keeps this test's user from staying current in later tests.
            auth.signOut()
        }
    }
}
