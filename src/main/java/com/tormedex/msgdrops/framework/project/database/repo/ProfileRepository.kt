/*
 * Forwards each Profile read, write and delete to the profile DAO one-to-one and adds no logic of
 * its own.
 */
package com.tormedex.msgdrops.framework.project.database.repo

import com.tormedex.msgdrops.framework.project.database.dao.ProfileDao
import com.tormedex.msgdrops.framework.project.model.Profile

class ProfileRepository(private val profilesDao: ProfileDao) {

    suspend fun insert(profile: Profile) = profilesDao.insert(profile)

    fun get(uid: String) = profilesDao.get(uid)

    /**
     * This lookup is by username rather than uid and is declared as returning Profile?, so callers
     * must handle a null result.
     */
    fun getByUsername(username: String): Profile? = profilesDao.getByUsername(username)

    suspend fun insertAll(data: List<Profile>) = profilesDao.insertAll(data)

    suspend fun update(profile: Profile) = profilesDao.update(profile)

    suspend fun delete(profile: Profile) = profilesDao.delete(profile)

    suspend fun delete(uid: String) = profilesDao.delete(uid)

    suspend fun deleteAll() = profilesDao.deleteAll()

}
