/*
 * Defines the Room database for profiles, message drops and notifications at schema version 2. It
 * hands out one shared instance per process, which is built lazily on first access. Each instance
 * also caches its own NotificationsRepository. If a version change has no migration,
 * fallbackToDestructiveMigration drops and recreates the tables, so local rows are lost and must
 * be fetched again.
 */
package com.tormedex.msgdrops.framework.project.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tormedex.msgdrops.framework.project.database.dao.MessagesDao
import com.tormedex.msgdrops.framework.project.database.dao.NotificationsDao
import com.tormedex.msgdrops.framework.project.database.dao.ProfileDao
import com.tormedex.msgdrops.framework.project.database.repo.NotificationsRepository
import com.tormedex.msgdrops.framework.project.database.util.Converters
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.main.App

@Database(entities = [Profile::class, MessageDrop::class, Notification::class], version = 2, exportSchema = true)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    //Region Daos
    abstract fun profilesDao() : ProfileDao
    abstract fun messagesDao() : MessagesDao
    abstract fun notificationsDao() : NotificationsDao
    //endregion

    private class DatabaseCallback : RoomDatabase.Callback() {
        /**
         * Only delegates to the base class, so opening the database runs no extra setup.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
        }
    }

    companion object {
        /**
         * Resolves to "com.tormedex.msgdrops.prod.db". Changing it opens a different, empty
         * file.
         */
        private val DB_NAME = "com.tormedex.msgdrops" + ".prod.db"
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Lets Java callers use getDatabaseInstance() as well as the Kotlin property.
         */
        @JvmName("getDatabaseInstance") fun getDatabase(): AppDatabase = database

        val database: AppDatabase
            get() {
                // The check is made twice: the first check skips locking once the instance exists.
                // The second check, inside the lock, stops two threads that both saw null from
                // building two databases. @Volatile makes the finished instance visible to other
                // threads.
                if (instance == null) {
                    synchronized(this) {
                        if (instance == null) instance = Room
                            .databaseBuilder(App.getInstance(), AppDatabase::class.java, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .addCallback(DatabaseCallback())
                            .build()
                        return instance!!
                    }
                }
                return instance!!
            }
    }

    private var _notificationsRepo : NotificationsRepository? = null
    val notificationsRepo : NotificationsRepository
        get() {
            if(_notificationsRepo == null) {
                // The repository is built on the first read and reused after that, and it is bound
                // to this instance's NotificationsDao.
                _notificationsRepo = NotificationsRepository(notificationsDao())
            }
            return _notificationsRepo!!
        }
}
