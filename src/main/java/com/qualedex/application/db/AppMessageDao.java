/*
 * Room queries on AppMessage: an existence check and an upsert by id, a per-type listing for one
 * user, and updates that set readed to 1 for a user, a user and type, or a single id.
 */
package com.qualedex.application.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppMessageDao {

    @Query("SELECT EXISTS(SELECT 1 FROM AppMessage WHERE id = :id)")
    boolean existsById(long id);

    /**
     * REPLACE overwrites the whole row with the same id, so readed takes whatever value the passed
     * message holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(AppMessage message);

    /** Oldest first, so the last element is the newest message. */
    @Query("SELECT * FROM AppMessage WHERE gtype = :type AND username = :username ORDER BY insertDate ASC, id ASC")
    List<AppMessage> getByType(int type, String username);

    @Query("UPDATE AppMessage SET readed = 1 WHERE username = :username")
    void markAllRead(String username);

    @Query("UPDATE AppMessage SET readed = 1 WHERE gtype = :type AND username = :username")
    void markReadByType(int type, String username);

    @Query("UPDATE AppMessage SET readed = 1 WHERE id = :id")
    void markRead(long id);
}
