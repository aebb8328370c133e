/*
 * Room database exposing one DAO, with a read-write lock and an L10nCache kept in the companion
 * and shared by every instance.
 */
package fensalix.utils.stl10n.database

import androidx.room.RoomDatabase
import java.util.concurrent.locks.ReentrantReadWriteLock
import common.L10nCache
import common.L10nDao

/**
 * Room database holding the L10n data.
 */
abstract class L10nDatabase : RoomDatabase() {
    abstract fun getL10nDao(): L10nDao

    companion object {
        val lock = ReentrantReadWriteLock()
        val cache = L10nCache()
    }
}
