/*
 * Exposes the notifications repository to the UI. One repository flow is turned into a single
 * LiveData for observers. Each read or write runs as a coroutine on the IO dispatcher within the
 * view model's scope, so it is cancelled when the view model is cleared. Results and completion
 * callbacks are posted back on the main dispatcher.
 */
package com.tormedex.msgdrops.framework.project.database.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.model.Notification
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationsViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        /**
         * 7 × 24 × 3600 × 1000 = 604800000 ms, one week; deleteOld subtracts it from the current
         * time.
         */
        const val OLD_MILLIS = 604800000L
    }
    private val repository = AppDatabase.database.notificationsRepo
    /**
     * Converted once when the view model is built, so every caller of getLiveData shares the same
     * LiveData.
     */
    private val liveData = repository.getLive().asLiveData()

    fun getLiveData(): LiveData<List<Notification>> {
        return liveData
    }

    fun get(notificationId: String, callback: (Notification?) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val notification = repository.get(notificationId)
        // The callback runs on the main dispatcher with whatever the repository returned, which
        // may be null.
        viewModelScope.launch(Dispatchers.Main) {
            callback(notification)
        }
    }

    fun insert(notification: Notification, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(notification)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                // The callback always receives 1; it only signals that the insert finished.
                it.invoke(1)
            }
        }
    }

    fun insertAll(data: List<Notification>, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.insertAll(data)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it.invoke(1)
            }
        }
    }

    fun delete(notification: Notification, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(notification)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it.invoke(1)
            }
        }
    }

    /**
     * Deletes by id, so no loaded Notification is needed; completion is reported the same way.
     */
    fun delete(notificationId: String, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(notificationId)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it.invoke(1)
            }
        }
    }

    fun deleteOld(callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        // Example: with now = 1,000,000,000,000 the cutoff is 999,395,200,000.
        val weekDate = Date().time - OLD_MILLIS
        repository.deleteOlderThan(weekDate)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it.invoke(1)
            }
        }
    }

    fun deleteAll(callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it.invoke(1)
            }
        }
    }

}
