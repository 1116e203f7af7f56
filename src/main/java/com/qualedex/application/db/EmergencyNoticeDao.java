package com.qualedex.application.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface EmergencyNoticeDao {

    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_key = :noticeKey LIMIT 1")
    EmergencyNoticeRecord getByNoticeKey(String noticeKey);

    /** A row of this notice id whose key starts with the scope prefix, e.g. "role:1:user:42:". */
    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_id = :noticeId"
            + " AND substr(notice_key, 1, length(:scopePrefix)) = :scopePrefix LIMIT 1")
    EmergencyNoticeRecord getByNoticeIdInScope(String noticeId, String scopePrefix);

    /** A row of this notice id saved before keys carried a scope ("role:..."). */
    @Query("SELECT * FROM EmergencyNoticeRecord WHERE notice_id = :noticeId"
            + " AND substr(notice_key, 1, 5) != 'role:' LIMIT 1")
    EmergencyNoticeRecord getLegacyByNoticeId(String noticeId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(EmergencyNoticeRecord record);

    @Query("DELETE FROM EmergencyNoticeRecord WHERE notice_key = :noticeKey")
    void deleteByNoticeKey(String noticeKey);

    @Query("UPDATE EmergencyNoticeRecord SET popup_shown = 1, shown_time = :shownTime WHERE notice_key = :noticeKey")
    void markPopupShown(String noticeKey, long shownTime);

    /** create_time is "yyyy-MM-dd HH:mm:ss", so text order is time order. */
    @Query("DELETE FROM EmergencyNoticeRecord WHERE create_time < :cutoff")
    void deleteExpired(String cutoff);
}
