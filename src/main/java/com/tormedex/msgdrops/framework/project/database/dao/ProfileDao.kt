/*
 * Room DAO for the users table, keyed by uid. getByUsername needs an exact match on the u_l_name
 * column. As in the other DAOs, getAllLive observes the table, the other reads block the caller,
 * and REPLACE inserts overwrite the row with the same key. It has no age-based delete.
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
import com.tormedex.msgdrops.framework.project.model.Profile

@Dao
interface ProfileDao {
    @Query("SELECT * FROM users")
    fun getAll(): List<Profile>

    @Query("SELECT * FROM users")
    fun getAllLive(): LiveData<List<Profile>>

    @Query("SELECT * FROM users WHERE uid = :uid")
    fun get(uid: String): Profile

    @Query("SELECT * FROM users WHERE u_l_name = :username")
    fun getByUsername(username: String): Profile

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: Profile): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(data: List<Profile>): List<Long>

    @Update
    suspend fun update(data: Profile): Int

    @Delete
    suspend fun delete(data: Profile)

    @Query("DELETE FROM users WHERE uid = :uid")
    suspend fun delete(uid: String)

    @Query("DELETE FROM users")
    suspend fun deleteAll()

    //region Query
    @RawQuery
    fun query(query: SupportSQLiteQuery): Profile
    //endregion
}
