// Stand-in for the Facebook SDK's Profile (sign-in service stand-in; see login/LoginManager.kt):
// the profile of the user a login signed in, until log-out.
package com.facebook

import android.net.Uri

class Profile(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val name: String?,
    private val pictureUri: Uri?
) {
    /** The account's picture address asking for the given size (empty when it has none). */
    fun getProfilePictureUri(width: Int, height: Int): Uri =
        pictureUri?.buildUpon()
            ?.appendQueryParameter("width", width.toString())
            ?.appendQueryParameter("height", height.toString())
            ?.build() ?: Uri.EMPTY

    companion object {
        private var current: Profile? = null

        @JvmStatic
        fun getCurrentProfile(): Profile? = current

        @JvmStatic
        fun setCurrentProfile(profile: Profile?) {
            current = profile
        }
    }
}
