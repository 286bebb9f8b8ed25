/*
 * Passes every Notification read, write and delete straight to the notifications DAO without
 * touching the data, unlike the message repository, which stamps rows before writing them.
 */
package com.tormedex.msgdrops.framework.project.database.repo

import com.tormedex.msgdrops.framework.project.database.dao.NotificationsDao
import com.tormedex.msgdrops.framework.project.model.Notification
import kotlinx.coroutines.flow.Flow

class NotificationsRepository(private val notificationsDao: NotificationsDao) {

    suspend fun insert(notification: Notification) = notificationsDao.insert(notification)

    /**
     * Returns the DAO's Flow instead of a one-shot list, so collectors receive a fresh list each
     * time the DAO emits.
     */
    fun getLive(): Flow<List<Notification>> = notificationsDao.getAllLive()

    fun get(notifId: String) = notificationsDao.get(notifId)

    suspend fun insertAll(data: List<Notification>) = notificationsDao.insertAll(data)

    suspend fun update(notification: Notification) = notificationsDao.update(notification)

    suspend fun delete(notification: Notification) = notificationsDao.delete(notification)

    suspend fun deleteOlderThan(olderThanMillis: Long) = notificationsDao.deleteOlderThan(olderThanMillis)

    suspend fun delete(notifId: String) = notificationsDao.delete(notifId)

    suspend fun deleteAll() = notificationsDao.deleteAll()

}
