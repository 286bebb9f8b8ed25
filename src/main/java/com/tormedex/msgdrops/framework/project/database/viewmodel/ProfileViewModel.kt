/*
 * Gives UI code coroutine-based access to stored profiles. Each call runs its repository work on
 * the IO dispatcher inside viewModelScope, then hands the result or a completion signal to a
 * callback on the Main dispatcher. The returned Job covers only the IO step, and pending work
 * stops when viewModelScope is cancelled.
 */
package com.tormedex.msgdrops.framework.project.database.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.database.repo.ProfileRepository
import com.tormedex.msgdrops.framework.project.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileViewModel(application: Application) : BaseViewModel(application) {
    private val repository = ProfileRepository(AppDatabase.getDatabase().profilesDao())

    fun get(uid: String, callback: ((Profile?) -> Unit)): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val profile = repository.get(uid)
            // This callback launch uses viewModelScope rather than the current coroutine, so it is
            // not a child of the returned Job. Joining that Job therefore does not wait for the
            // callback. A null profile is passed through unchanged.
            viewModelScope.launch(Dispatchers.Main) { callback(profile) }
        }
    }

    fun getByUsername(username : String, callback: ((Profile?) -> Unit)): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val profile = repository.getByUsername(username)
            viewModelScope.launch(Dispatchers.Main) { callback(profile) }
        }
    }

    fun insert(profile: Profile, callback: ((Long) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insert(profile)
            // The callback always receives 1L as a fixed completion signal, not a row id or a
            // count. It is skipped when no callback is given.
            callback?.let{viewModelScope.launch(Dispatchers.Main) { it(1L)}}
        }
    }

    fun insertAll(data: List<Profile>, callback: ((Long) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insertAll(data)
            callback?.let{viewModelScope.launch(Dispatchers.Main) { it(1L)}}
        }
    }

    fun delete(profile: Profile, callback: ((Long) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.delete(profile)
            callback?.let{viewModelScope.launch(Dispatchers.Main) { it(1L)}}
        }
    }
    /**
     * Deletes by uid without needing a loaded Profile, unlike the overload above.
     */
    fun delete(uid : String, callback: ((Long)->Unit)? = null):Job {
        return viewModelScope.launch (Dispatchers.IO){
            repository.delete(uid)
            callback?.let { viewModelScope.launch(Dispatchers.Main) { it(1L)} }
        }
    }

    fun deleteAll(callback: ((Long)->Unit)? = null): Job {
        return viewModelScope.launch (Dispatchers.IO){
            repository.deleteAll()
            // The same fixed 1L signal is sent after every profile is cleared.
            callback?.let { viewModelScope.launch(Dispatchers.Main) { it(1L)} }
        }
    }
}
