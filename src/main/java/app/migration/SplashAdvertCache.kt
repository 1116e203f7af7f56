/*
 * Keeps the splash adverts for the current day and user in ConfigStore and picks which one to show
 * next. cacheItems stores the items with a non-blank image, plus a signature built from their ids,
 * and resets the rotation when the day, user or signature has changed. loadCachedItems returns
 * them only while the day and user still match. nextAdvert first shows, once, an item whose
 * user_id matches the signed-in user, then cycles through the list by a stored index that wraps
 * around. updateRotation repeats the reset check, so nextAdvert also works on lists that did not
 * pass through cacheItems.
 */
package app.migration

import app.util.ConfigReader
import app.util.ConfigStore
import com.qualedex.application.K3Application
import com.qualedex.application.model.Advert
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SplashAdvertCache {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own; the pattern yields an
     * eight-digit day string used as a per-day key.
     */
    private val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    }

    fun cacheItems(items: List<Advert>) {
        // Items with a blank image are dropped before anything is stored or signed, matching the
        // filter in nextAdvert.
        val validItems = items.filter { item -> !item.image.isBlank() }
        val signature = signature(validItems)
        val oldDate = ConfigStore.getString("splash_adv_cache_date", "")
        val oldUserId = ConfigStore.getString("splash_adv_cache_user_id", "")
        val oldSignature = ConfigStore.getString("splash_adv_cache_signature", "")
        val currentUserId = currentUserId()
        val today = today()
        ConfigStore.putString("splash_adv_cache_date", today)
        ConfigStore.putString("splash_adv_cache_user_id", currentUserId)
        ConfigStore.putString("splash_adv_cache_items", ConfigReader.toJson(validItems))
        ConfigStore.putString("splash_adv_cache_signature", signature)
        // Rotation restarts only when something changed; caching the same list again on the same
        // day keeps the current position.
        if (today != oldDate || currentUserId != oldUserId || signature != oldSignature) {
            ConfigStore.putString("splash_adv_rotation_date", today)
            ConfigStore.putString("splash_adv_rotation_user_id", currentUserId)
            ConfigStore.putString("splash_adv_rotation_signature", signature)
            ConfigStore.putInt("splash_adv_priority_index", findPriorityIndex(validItems, currentUserId))
            ConfigStore.putInt("splash_adv_next_index", 0)
        }
    }

    fun loadCachedItems(): CachedItems? {
        val today = today()
        // The cache counts only for today and the same user; otherwise this returns null.
        if (ConfigStore.getString("splash_adv_cache_date", "") != today) return null
        if (ConfigStore.getString("splash_adv_cache_user_id", "") != currentUserId()) return null
        return CachedItems(
            ConfigReader.parseList(ConfigStore.getString("splash_adv_cache_items", ""), Advert::class.java).orEmpty()
        )
    }

    fun nextAdvert(items: List<Advert>): Advert? {
        val validItems = items.filter { item -> !item.image.isBlank() }
        if (validItems.isEmpty()) return null
        updateRotation(validItems)
        val priorityIndex = ConfigStore.getInt("splash_adv_priority_index", -1)
        // A stored priority index is used once, then set to -1 so later calls fall through to the
        // rotation.
        if (priorityIndex in validItems.indices) {
            ConfigStore.putInt("splash_adv_priority_index", -1)
            return validItems[priorityIndex]
        }
        val nextIndex = ConfigStore.getInt("splash_adv_next_index", 0)
        // An out-of-range index, such as after the list shrank, restarts at 0. Example: 3 items
        // with next index 2 return item 2 and store (2+1)%3 = 0.
        val currentIndex = if (nextIndex in validItems.indices) nextIndex else 0
        ConfigStore.putInt("splash_adv_next_index", (currentIndex + 1) % validItems.size)
        return validItems[currentIndex]
    }

    /**
     * Each item contributes its id, else its advert_plan_id, else its image, joined by |; any
     * change in order or membership changes the signature.
     */
    private fun signature(items: List<Advert>): String = items.joinToString(separator = "|") { item ->
        item.id.takeIf { !it.isBlank() } ?: item.advert_plan_id.takeIf {
            !it.isBlank()
        } ?: item.image
    }

    /**
     * Empty when no user id is set, which makes findPriorityIndex return -1.
     */
    private fun currentUserId(): String = K3Application.getInstance().userManager.takeIf { it.hasUserId() }?.user?.user_id.orEmpty()

    private fun updateRotation(items: List<Advert>) {
        val today = today()
        val userId = currentUserId()
        val signature = signature(items)
        val stored = ConfigStore.getString("splash_adv_rotation_date", "") == today && ConfigStore.getString("splash_adv_rotation_user_id", "") == userId && ConfigStore.getString("splash_adv_rotation_signature", "") == signature
        if (stored) return
        ConfigStore.putString("splash_adv_rotation_date", today)
        ConfigStore.putString("splash_adv_rotation_user_id", userId)
        ConfigStore.putString("splash_adv_rotation_signature", signature)
        ConfigStore.putInt("splash_adv_priority_index", findPriorityIndex(items, userId))
        ConfigStore.putInt("splash_adv_next_index", 0)
    }

    /**
     * Returns -1 for a blank user id or when no item matches; otherwise returns the first item
     * whose user_id equals the user.
     */
    private fun findPriorityIndex(items: List<Advert>, userId: String): Int = if (userId.isBlank()) {
        -1
    } else {
        items.indexOfFirst { item -> item.user_id == userId }
    }

    private fun today(): String = dateFormat.get().format(Date())

    data class CachedItems(
        val items: List<Advert>
    )
}
