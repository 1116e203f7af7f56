/*
 * Persists emergency notices per scope in a local database and tracks whether each popup was
 * shown. Rows are keyed by the scope prefix plus the notice id or a SHA-256 of title, content and
 * time. save migrates rows found under older key forms and keeps their popup state. Notices older
 * than 30 days are skipped, and saveAll purges them. saveAll, isPopupShown and markShown swallow
 * failures, while save lets them propagate.
 */
package app.migration

import app.util.Clock
import app.util.ConfigReader
import app.util.ConfigStore
import com.qualedex.application.db.DBClient
import com.qualedex.application.db.EmergencyNoticeDao
import com.qualedex.application.db.EmergencyNoticeRecord
import com.qualedex.application.model.EmergencyNotice
import java.security.MessageDigest
import java.util.Date

object NoticeStore {
    /**
     * 30 days in milliseconds is 2,592,000,000, which exceeds the Int range, so it is a Long.
     */
    private const val RETENTION_MS = 30L * 24 * 60 * 60 * 1000

    private fun fingerprint(item: EmergencyNotice): String {
        return sha256(
            listOf(
                item.displayTitle(),
                item.displayContent(),
                item.create_time ?: ""
            ).joinToString(separator = "|")
        )
    }

    /**
     * Blank content gives an empty key, meaning the notice is not stored. Otherwise id 42 gives
     * id:42, and a notice with no id gets hash:<fingerprint>.
     */
    private fun noticeKey(item: EmergencyNotice): String {
        if (item.displayContent().isBlank()) {
            return ""
        }
        val id = item.id ?: ""
        if (id.isNotEmpty()) {
            return "id:$id"
        }
        return "hash:${fingerprint(item)}"
    }

    /**
     * The older key form appends the fingerprint even when an id exists, e.g. id:42:<hash>. It is
     * used only to find rows to migrate.
     */
    private fun legacyKey(item: EmergencyNotice): String {
        if (item.displayContent().isBlank()) {
            return ""
        }
        val id = item.id ?: ""
        val hash = fingerprint(item)
        if (id.isNotEmpty()) {
            return "id:$id:$hash"
        }
        return "hash:$hash"
    }

    /**
     * E.g. role:1:user:u7:id:42. An empty notice key stays empty, so callers skip the item.
     */
    fun scopedKey(scope: NoticeScope, item: EmergencyNotice): String {
        val key = noticeKey(item)
        if (key.isEmpty()) {
            return ""
        }
        return "${scope.toKey()}:$key"
    }

    /**
     * Synchronized so that concurrent saves cannot interleave the lookup, upsert and old-row
     * delete.
     */
    @Synchronized
    fun save(scope: NoticeScope, item: EmergencyNotice) {
        if (isExpired(item)) {
            return
        }
        val key = scopedKey(scope, item)
        if (key.isEmpty()) {
            return
        }
        val now = System.currentTimeMillis()
        val dao = dao()
        val byNoticeKey = dao.getByNoticeKey(key)
        var existing = byNoticeKey
        val noticeId = item.id ?: ""
        // When the current key is missing, save first looks for the same id under this scope's
        // prefix, then for a legacy row with that id, then for the legacy-format key.
        if (existing == null) {
            if (noticeId.isNotEmpty()) {
                existing = dao.getByNoticeIdInScope(noticeId, "${scope.toKey()}:")
                if (existing == null) {
                    existing = dao.getLegacyByNoticeId(noticeId)
                }
            }
            if (existing == null) {
                existing = dao.getByNoticeKey(legacyKey(item))
            }
        }
        // A brand-new row whose id matches the stored latest_popup_read_emergency_notice_id starts
        // as shown, and that config entry is removed after the write.
        var shouldMarkPopupShown = existing == null
            && item.id.isNullOrEmpty().not()
            && item.id == ConfigStore.getString("latest_popup_read_emergency_notice_id")

        val record = EmergencyNoticeRecord()
        record.notice_key = key
        record.notice_id = noticeId
        record.user_type = scope.getUserType()
        record.title = item.displayTitle()
        record.content = item.displayContent()
        val noticeTime = normalizeTime(item.create_time)
        record.create_time = noticeTime ?: formatTime(now)
        record.raw_json = ConfigReader.toJson(item)
        // Popup state and times carry over from the found row. A first_seen_time of zero or less
        // becomes now.
        record.popup_shown = existing?.popup_shown ?: if (shouldMarkPopupShown) 1 else 0
        record.first_seen_time = existing?.first_seen_time?.takeIf { it > 0 } ?: now
        record.last_seen_time = now
        record.shown_time = existing?.shown_time ?: if (shouldMarkPopupShown) now else 0L

        dao.insertOrUpdate(record)

        // The old row is deleted only when it was found under a different key, that is, when it
        // was migrated.
        if (byNoticeKey == null && existing != null && existing.notice_key != key) {
            dao.deleteByNoticeKey(existing.notice_key)
        }
        if (shouldMarkPopupShown) {
            ConfigStore.remove("latest_popup_read_emergency_notice_id")
        }
    }

    /**
     * Each save failure is ignored, so one bad item does not stop the rest.
     */
    fun saveAll(scope: NoticeScope, items: List<EmergencyNotice>) {
        items.filterNot(::isExpired).forEach { item ->
            runCatching { save(scope, item) }
        }
        purgeExpired()
    }

    fun isPopupShown(scope: NoticeScope, item: EmergencyNotice): Boolean {
        val key = scopedKey(scope, item)
        if (key.isEmpty()) {
            return false
        }
        return runCatching { dao().getByNoticeKey(key)?.popup_shown == 1 }.getOrDefault(false)
    }

    fun markShown(scope: NoticeScope, item: EmergencyNotice) {
        val key = scopedKey(scope, item)
        if (key.isEmpty()) {
            return
        }
        runCatching {
            val dao = dao()
            // The row is created first so that the shown flag has a row to update.
            if (dao.getByNoticeKey(key) == null) {
                save(scope, item)
            }
            dao.markPopupShown(key, System.currentTimeMillis())
        }
    }

    /**
     * A missing or unparsable create time never counts as expired.
     */
    fun isExpired(item: EmergencyNotice): Boolean {
        val ts = parseNoticeTime(item.create_time) ?: return false
        return ts < System.currentTimeMillis() - RETENTION_MS
    }

    private fun purgeExpired() {
        runCatching {
            val cutoff = formatTime(System.currentTimeMillis() - RETENTION_MS)
            dao().deleteExpired(cutoff)
        }
    }

    private fun parseNoticeTime(value: String?): Long? {
        return normalizeTime(value)?.let { parseTime(it) }
    }

    /**
     * Trims and round-trips the time through parse and format. Blank or unparsable text gives
     * null.
     */
    private fun normalizeTime(value: String?): String? {
        val text = value?.trim()?.takeIf { it.isNotEmpty() }
        val ts = parseTime(text) ?: return null
        return formatTime(ts)
    }

    private fun parseTime(value: String?): Long? {
        return Clock.parse(value, "yyyy-MM-dd HH:mm:ss")?.time
    }

    private fun formatTime(timestamp: Long): String {
        return Clock.format(Date(timestamp), "yyyy-MM-dd HH:mm:ss")
    }

    private fun dao(): EmergencyNoticeDao {
        return DBClient.instance
            .getDB("global_notice")
            .emergencyNoticeDao()
    }

    private fun sha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        return digest.digest(value.toByteArray(Charsets.UTF_8)).joinToString(separator = "", transform = HexByteFormatter)
    }
}
