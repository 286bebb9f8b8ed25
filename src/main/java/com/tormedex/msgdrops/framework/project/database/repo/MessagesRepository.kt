/*
 * Wraps the messages DAO so callers read and write MessageDrop rows through one object. Before
 * handing rows to the DAO, insert, insertAll and update set each message's localDbTimestamp to the
 * current epoch milliseconds, which changes the caller's own object. Reads and deletes pass
 * straight through.
 */
package com.tormedex.msgdrops.framework.project.database.repo

import com.tormedex.msgdrops.framework.project.database.dao.MessagesDao
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import java.util.Date

class MessagesRepository(private val messagesDao: MessagesDao) {

    suspend fun insert(msg: MessageDrop) {
        msg.localDbTimestamp = Date().time
        messagesDao.insert(msg)
    }

    fun get(msgId: String): MessageDrop? = messagesDao.get(msgId)

    suspend fun insertAll(data: List<MessageDrop>) {
        // Each message gets its own Date() call, so stamps within one batch may differ by a few
        // milliseconds.
        data.forEach { it.localDbTimestamp = Date().time }
        messagesDao.insertAll(data)
    }

    suspend fun update(msg: MessageDrop) {
        msg.localDbTimestamp = Date().time
        messagesDao.update(msg)
    }

    suspend fun delete(msg: MessageDrop) = messagesDao.delete(msg)

    suspend fun deleteOlderThan(olderThanMillis: Long) = messagesDao.deleteOlderThan(olderThanMillis)

    suspend fun delete(msgId: String) = messagesDao.delete(msgId)

    suspend fun deleteAllFrom(uid: String) = messagesDao.deleteAllFrom(uid)

    suspend fun deleteAll() = messagesDao.deleteAll()

}
