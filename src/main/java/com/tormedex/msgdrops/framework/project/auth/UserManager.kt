/*
 * Keeps the signed-in User in memory as one shared instance and pushes every change to registered
 * listeners. The shared instance is set by initialize or by constructing any UserManager, and must
 * exist before getInstance or signOut, since reading an unset lateinit property throws. A listener
 * added through addListener receives the current user at once, even when it is null.
 */
package com.tormedex.msgdrops.framework.project.auth

import com.tormedex.msgdrops.framework.project.model.User

/*
 * Used to manage Loggedin user info
 */
class UserManager {

    private var user: User? = null

    /* Listeners */
    private val listeners = mutableListOf<Listener>()

    interface Listener {
        fun onUserChanged(user: User?)
    }

    @get:JvmName("currentUser") val currentUser: User? get() = getCurrentUser()

    fun getCurrentUser(): User? {
        return user
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
        listener.onUserChanged(user)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyUserChanged() {
        for (listener in listeners) {
            listener.onUserChanged(user)
        }
    }

    fun updateUser(user: User?) {
        this.user = user
        notifyUserChanged()
    }

    companion object {
        lateinit var instance: UserManager
        @JvmName("getUserManager") fun getInstance(): UserManager = instance
        fun initialize() {
            instance = UserManager()
        }

        fun signOut() {
            instance.updateUser(null)
        }
    }

    init {
        instance = this
    }
}
