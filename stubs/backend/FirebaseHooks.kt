// Part of the local stand-in for the app's REST backend (see LocalBackend.kt): the only place where
// it reaches the Firebase stand-ins (Auth, Storage, Realtime Database) and the real GeoFire.
package backend

import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import java.io.File

internal object FirebaseHooks {

    fun uidForIdToken(token: String): String? = FirebaseAuth.getInstance().uidForIdToken(token)

    fun setCustomUserClaims(uid: String, claims: Map<String, Any>) =
        FirebaseAuth.getInstance().setCustomUserClaims(uid, claims)

    fun userEmail(uid: String): String? = FirebaseAuth.getInstance().userEmail(uid)

    /** The file uploaded to Storage at [path], or null when nothing was uploaded there. */
    fun storageFile(path: String): File? = FirebaseStorage.getInstance().localFile(path)

    private fun geoFire() = GeoFire(FirebaseDatabase.getInstance().getReference("message_location"))

    // With a completion listener GeoFire writes through setValue(value, priority, listener), the
    // Android form; without one it would call the admin SDK's Task-returning setValue.
    /** GeoFire keys are message ids; the app's map queries them around the user. */
    fun setMessageLocation(messageId: String, latitude: Double, longitude: Double) =
        geoFire().setLocation(messageId, GeoLocation(latitude, longitude)) { _, _ -> }

    fun removeMessageLocation(messageId: String) = geoFire().removeLocation(messageId) { _, _ -> }
}
