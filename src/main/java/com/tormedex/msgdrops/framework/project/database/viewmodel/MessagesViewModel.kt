package com.tormedex.msgdrops.framework.project.database.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.database.repo.MessagesRepository
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Every operation runs on the IO dispatcher inside viewModelScope, and any callback is posted to
 * Main, so the work and the callback are cancelled once the ViewModel is cleared.
 */
class MessagesViewModel(application: Application) : BaseViewModel(application)
{
    private val repository: MessagesRepository =
            MessagesRepository(AppDatabase.getDatabase().messagesDao())

    /**
     * Get the message from db
     *
     * @param msgId [String] of the [MessageDrop]
     * @param callback called on the main thread with the retrieved message
     */
    operator fun get(msgId: String, callback: (MessageDrop?) -> Unit) = viewModelScope.launch(IO) {
        val msg = repository.get(msgId)
        // Hands the result back on Main. The callback still runs with null when no message matches
        // msgId.
        viewModelScope.launch(Main) { callback(msg) }
    }

    /**
     * Set the msg as seen
     *
     * @param msgId [String] message to set as seen
     * @param callback [MessageDrop]
     */
    fun setSeen(msgId: String, callback: (MessageDrop) -> Unit) = viewModelScope.launch(IO) {
        // When no message matches msgId, this returns without calling the callback.
        val msg = repository.get(msgId) ?: return@launch
        msg.seen = true
        // The seen flag is written back by inserting the changed message again.
        repository.insert(msg)
        viewModelScope.launch(Main) { callback(msg) }
    }

    /**
     * Insert message in db
     *
     * @param msg [MessageDrop]
     * @param callback operation status
     */
    fun insert(msg: MessageDrop, callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.insert(msg)
                // The status is always 1. It is reached only when the repository call returns
                // without throwing, and it is skipped when no callback is given.
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Insert a batch of messages
     *
     * @param data list of [MessageDrop]
     * @param callback operation status
     */
    fun insertAll(data: List<MessageDrop>, callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.insertAll(data)
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Delete the message from the db.
     * Never use this method to delete messages from Cloud
     *
     * @param msg [MessageDrop]
     * @param callback operation status
     */
    fun delete(msg: MessageDrop, callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.delete(msg)
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Overloading from [delete] method.
     * [String] instead of [MessageDrop]
     *
     * @param msgId Id of message to delete
     * @param callback operation status
     */
    fun delete(msgId: String, callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.delete(msgId)
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Delete all messages from sender [uid]
     *
     * @param uid Sender id
     * @param callback operation status
     */
    fun deleteAllFrom(uid: String, callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.deleteAllFrom(uid)
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Delete one week old messages
     *
     * @param callback operation status
     */
    fun deleteOld(callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                // The cutoff is now minus seven days. For example, a now of 1,000,000,000,000 ms
                // gives a cutoff of 999,395,200,000 ms.
                val oldDate = Date().time - OLD_MILLIS
                repository.deleteOlderThan(oldDate)
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    /**
     * Delete all messages from db.
     *
     * @param callback operation status
     */
    fun deleteAll(callback: ((Long) -> Unit)? = null) =
            viewModelScope.launch(IO) {
                repository.deleteAll()
                callback?.let { viewModelScope.launch(Main) { it(1) } }
            }

    companion object
    {
        // 1000*60*60*24*7 = seven days in milliseconds
        const val OLD_MILLIS = 604800000L
    }
}
