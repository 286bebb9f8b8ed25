package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityEditProfileBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhotoBig
import com.tormedex.msgdrops.framework.project.model.UserUpdate
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.activity.base.BaseResultActivity
import com.tormedex.msgdrops.ui.view.activity.base.startForResult
import com.tormedex.msgdrops.ui.view.activity.base.startForResultIntent

/**
 * Edits the signed-in user's names, bio and photo. The photo goes to Storage first, then the
 * profile is saved with PUT users/me; the caller is told only after the save succeeded.
 */
class EditProfileActivity : BaseActivity<ActivityEditProfileBinding>() {

    companion object {
        fun start(activity: BaseResultActivity, onSaved: () -> Unit) =
            activity.startForResult<EditProfileActivity> { onSaved() }
    }

    private var photoUri: Uri? = null

    override fun inflateLayout() = ActivityEditProfileBinding.inflate(layoutInflater)

    override fun ActivityEditProfileBinding.initViews(savedInstanceState: Bundle?) {
        UserManager.instance.getCurrentUser()?.let { user ->
            etFirstName.setText(user.firstName)
            etLastName.setText(user.lastName)
            etBio.setText(user.profile.bio)
            ivProfilePhoto.loadProfilePhotoBig(user.profile.photoUrl)
        }
        ibBack.setOnClickListener { finish() }
        ivProfilePhoto.setOnClickListener {
            startForResultIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")) { data ->
                photoUri = data.data
                ivProfilePhoto.loadProfilePhotoBig(photoUri.toString())
            }
        }
        btnSave.setOnClickListener { save() }
    }

    private fun save() {
        binding.btnSave.isEnabled = false
        val update = UserUpdate(
            firstName = binding.etFirstName.text.toString().trim(),
            lastName = binding.etLastName.text.toString().trim(),
            bio = binding.etBio.text.toString().trim()
        )
        val uri = photoUri ?: return sendUpdate(update)
        FirebaseApi.uploadProfilePhoto(uri, success = {
            FirebaseApi.getFileUrlFromPath("input/profile/photo/${FirebaseApi.myUid}", { url ->
                update.photoUrl = url
                sendUpdate(update)
            }, { onFailed() })
        }, failure = { onFailed() }) ?: onFailed()
    }

    private fun sendUpdate(update: UserUpdate) {
        UserApiParser().update(update, success = {
            setResult(RESULT_OK, Intent())
            finish()
        }, failure = { onFailed() })
    }

    private fun onFailed() {
        binding.btnSave.isEnabled = true
        R.string.error_updating_profile.longToast()
    }
}
