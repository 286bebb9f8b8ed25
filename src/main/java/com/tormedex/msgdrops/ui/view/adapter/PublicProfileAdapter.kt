/*
 * Shows public profiles with name, @username, thumbnail and a follow button that calls
 * ProfileApiParser and then mirrors the result in both the button and the Profile item. The
 * button's activated flag holds the follow state: bindItem sets it from item.following, and the
 * click handler reads it to choose follow or unfollow. removeProfile, updateData and hasItem find
 * profiles in the adapter's items by uid.
 */
package com.tormedex.msgdrops.ui.view.adapter

import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemPublicProfileBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.ProfileApiParser
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhoto
import com.tormedex.msgdrops.framework.project.model.Profile
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.disable
import com.shaji.kotlina.extension.generic.enable
import com.shaji.kotlina.extension.generic.inflate
import org.jetbrains.anko.textResource

class PublicProfileAdapter : BaseAdapter<Profile>(mutableListOf<Profile>()) {
  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Profile> {
    return Holder(parent.inflate(R.layout.item_public_profile))
  }

  inner class Holder(containerView: View) : ItemHolder<Profile>(containerView) {

    override fun bindItem(adapter: BaseAdapter<Profile>, item: Profile) {
      ItemPublicProfileBinding.bind(this.itemView).run {
        tvName.text = item.displayName
        tvUsername.text = "@${item.username}"

        btnFollow.setOnClickListener {
          val uid = item.uid
          // The button stays disabled until either callback runs, so another tap cannot send a
          // second request while one is pending.
          btnFollow.disable()

          when (btnFollow.isActivated) {
            true  -> ProfileApiParser().unfollow(uid, {
              // Writing the result into the item keeps later rebinds in step with what the button
              // now shows.
              item.following = false
              btnFollow.isActivated = false
              btnFollow.textResource = R.string.follow
              btnFollow.enable()
            }, {
              btnFollow.enable()
              longToast(R.string.error_unfollowing_profile)
            })

            false -> ProfileApiParser().follow(uid, {
              item.following = true
              btnFollow.isActivated = true
              btnFollow.textResource = R.string.following
              btnFollow.enable()
            }, {
              btnFollow.enable()
              longToast(R.string.error_following_profile)
            })
          }
        }

        btnFollow.isActivated = item.following
        btnFollow.textResource = if (item.following) R.string.following else R.string.follow
        ivThumb.loadProfilePhoto(item.photoThumbnailUrl)
      }
    }
  }

  fun removeProfile(uid: String) {
    var index = 0
    val iterator = items.iterator()

    // The loop stops at the first uid match and leaves index at its position, so a match in the
    // third item gives index 2.
    while (iterator.hasNext() && iterator.next().uid != uid) index++

    removeItem(index)
  }

  fun updateData(data: MutableList<Profile>) {
    if (itemCount > 0) {
      // The loop walks data backwards and inserts each profile at index 0, which keeps new
      // profiles in their data order above existing ones: for data [A, B], B is inserted first and
      // A then goes above it.
      for (i in data.indices.reversed()) {
        val profile = data[i]

        // Profiles with an empty uid, or a uid already in the list, are skipped; an empty adapter
        // instead takes the data whole, without these checks.
        if (profile.uid.isNotEmpty() && !hasItem(profile.uid)) addItem(indexAt = 0, item = profile)
      }
    }
    else setItems(items = data)
  }

  fun hasItem(uid: String): Boolean {
    var result = false
    val items = items

    for (item in items) {
      if (item.uid == uid) {
        result = true
      }
    }

    return result
  }
}
