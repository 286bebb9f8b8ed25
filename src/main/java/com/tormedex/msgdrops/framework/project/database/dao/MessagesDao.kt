/*
 * Room DAO for the messages table. The plain reads and the raw query block the calling thread, so
 * they belong off the main thread. getAllLive returns LiveData, which emits again whenever the
 * table changes. Writes are suspend functions. A REPLACE insert deletes any row with the same key
 * and inserts the new one, and it returns the new rowId.
 */
package com.tormedex.msgdrops.framework.project.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.tormedex.msgdrops.framework.project.model.MessageDrop

@Dao
interface MessagesDao {
    @Query("SELECT * FROM messages")
    fun getAll(): List<MessageDrop>

    @Query("SELECT * FROM messages")
    fun getAllLive(): LiveData<List<MessageDrop>>

    @Query("SELECT * FROM messages WHERE msg_id = :msgId")
    fun get(msgId: String): MessageDrop

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: MessageDrop): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(polygons: List<MessageDrop>): List<Long>

    @Update
    suspend fun update(data: MessageDrop): Int

    @Delete
    suspend fun delete(data: MessageDrop)

    @Query("DELETE FROM messages WHERE msg_id = :msgId")
    suspend fun delete(msgId: String)

    @Query("DELETE FROM messages")
    suspend fun deleteAll()

    @Query("DELETE FROM messages WHERE uid = :uid")
    suspend fun deleteAllFrom(uid: String)

    /**
     * The comparison is inclusive: a message whose created_on equals the cutoff is also deleted.
     */
    @Query("DELETE FROM messages WHERE created_on <= :olderThanMillis")
    suspend fun deleteOlderThan(olderThanMillis: Long)

    //region Query
    @RawQuery
    fun query(query: SupportSQLiteQuery): MessageDrop
    //endregion
}
