/*
 * Room DAO for the notifications table. getAllLive returns a Flow that emits the whole list again
 * after each change to the table. The other reads block the caller. Inserts replace any row with
 * the same key. deleteOlderThan removes rows whose created_on is at or before the given value. The
 * raw query takes SQL built by the caller and maps the result to one Notification.
 */
package com.tormedex.msgdrops.framework.project.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.tormedex.msgdrops.framework.project.model.Notification
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationsDao {
    @Query("SELECT * FROM notifications")
    fun getAll(): List<Notification>

    @Query("SELECT * FROM notifications")
    fun getAllLive(): Flow<List<Notification>>

    @Query("SELECT * FROM notifications WHERE notif_id = :notifId")
    fun get(notifId: String): Notification

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: Notification): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(polygons: List<Notification>): List<Long>

    @Update
    suspend fun update(data: Notification): Int

    @Delete
    suspend fun delete(data: Notification)

    @Query("DELETE FROM notifications WHERE notif_id = :notifId")
    suspend fun delete(notifId: String)

    @Query("DELETE FROM notifications")
    suspend fun deleteAll()

    @Query("DELETE FROM notifications WHERE created_on <= :olderThanMillis")
    suspend fun deleteOlderThan(olderThanMillis: Long)

    //region Query
    @RawQuery
    fun query(query: SupportSQLiteQuery): Notification
    //endregion
}
