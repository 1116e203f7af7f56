/*
 * Serves filter configuration: a keyword list, product categories, and merchant and product filter
 * menus. Each is read from ConfigStore strings, falling back to a file of the same key name read
 * through FilePathUtils. Keywords and categories are cached after the first read, and their
 * setters replace the cache in place and persist JSON. Menus are not cached: every get and set
 * merges the stored or supplied menu with the file menu, section by section, and district sections
 * get a finer per-item merge of subranges. Callers reach the one shared instance through get.
 */
package app.filter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.util.ConfigReader
import app.util.ConfigStore
import app.util.FilePathUtils
import com.qualedex.application.model.DistrictKeyValue
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.FilterMenuKey
import com.qualedex.application.model.ProductCategory
import org.json.JSONObject

class FilterMenuStore private constructor(private val context: Context) {

    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * Single shared instance; get builds it from the first context passed, and later contexts
         * are ignored.
         */
        private var instance: FilterMenuStore? = null

        @JvmStatic
        fun get(context: Context): FilterMenuStore {
            instance = instance ?: FilterMenuStore(context)
            return instance!!
        }

    }

    /**
     * Null means not read yet; once set, the same list object is cleared and refilled on each
     * setKeywords.
     */
    private var keywords: MutableList<String>? = null
    private var categories: MutableList<ProductCategory>? = null

    fun getKeywords(): List<String>? {
        // An empty stored string falls back to the file content; if parsing yields null the cache
        // stays null and the next call reads again.
        if (keywords == null) {
            val value = ConfigStore.getString("filter_menu_keyword", "")
            keywords = ConfigReader.parseList(
                if (TextUtils.isEmpty(value))
                    FilePathUtils.readFile(context, "filter_menu_keyword") else value, String::class.java
            )
        }
        return keywords
    }

    fun getMerchantMenu(): FilterMenu {
        // Stored JSON is parsed fresh on every call, and a null parse result becomes a blank
        // FilterMenu.
        val menu = ConfigReader.parseObject(
            ConfigStore.getString("filter_menu_merchant", ""),
            FilterMenu::class.java
        )
        val storedMenu = menu ?: FilterMenu()
        val fileMenu = loadMenu("filter_menu_merchant")
        // Stored sections win, and the file menu only fills sections that are missing or have no
        // items.
        return mergeMenus(storedMenu, fileMenu)
    }

    fun getCategories(): List<ProductCategory>? {
        // Same lazy read as getKeywords: an empty stored string falls back to the file, and a null
        // result is retried on the next call.
        if (categories == null) {
            val value = ConfigStore.getString("filter_menu_category", "")
            categories = ConfigReader.parseList(
                if (TextUtils.isEmpty(value))
                    FilePathUtils.readFile(context, "filter_menu_category") else value, ProductCategory::class.java
            )
        }
        return categories
    }

    fun getProductMenu(): FilterMenu {
        val menu = ConfigReader.parseObject(
            ConfigStore.getString("filter_menu_product", ""),
            FilterMenu::class.java
        )
        val storedMenu = menu ?: FilterMenu()
        val fileMenu = loadMenu("filter_menu_product")
        return mergeMenus(storedMenu, fileMenu)
    }

    fun setKeywords(keywords: List<String>?) {
        if (this.keywords == null) {
            this.keywords = ArrayList()
        }
        // The argument is copied before clear, so passing the cached list returned by getKeywords
        // still leaves its items to add back.
        val newKeywords = keywords?.toList()
        this.keywords?.clear()
        newKeywords?.let {  this.keywords?.addAll(it) }
        ConfigStore.putString(
            "filter_menu_keyword",
            ConfigReader.toJson(newKeywords)
        )
    }

    /**
     * The supplied menu is merged with the file menu before saving, so the persisted JSON already
     * has its empty sections filled.
     */
    fun setMerchantMenu(value: FilterMenu) {
        val fileMenu = loadMenu("filter_menu_merchant")
        ConfigStore.putString(
            "filter_menu_merchant",
            ConfigReader.toJson(mergeMenus(value, fileMenu))
        )
    }

    fun setCategories(categories: List<ProductCategory>?) {
        if (this.categories == null) {
            this.categories = ArrayList()
        }
        // The cache is refilled in place, so lists earlier returned by getCategories show the new
        // contents.
        this.categories?.clear()
        categories?.let { this.categories?.addAll(it) }
        ConfigStore.putString("filter_menu_category", ConfigReader.toJson(categories))
    }

    /**
     * Same merge-before-save as setMerchantMenu, using the product file menu.
     */
    fun setProductMenu(value: FilterMenu) {
        val fileMenu = loadMenu("filter_menu_product")
        ConfigStore.putString(
            "filter_menu_product",
            ConfigReader.toJson(mergeMenus(value, fileMenu))
        )
    }

    private fun loadMenu(key: String): FilterMenu {
        val json = FilePathUtils.readFile(context, key)
        val menu = ConfigReader.parseObject(json, FilterMenu::class.java) ?: FilterMenu()
        // When the parsed district has no items, it is rebuilt from the raw JSON by parseDistrict,
        // which reads id, district and subrange fields directly.
        if (menu.district?.items.isNullOrEmpty()) {
            menu.district = parseDistrict(json!!)
        }
        return menu
    }

    // Each section of the primary menu is used unless it has no items.
    private fun mergeMenus(primary: FilterMenu, fallback: FilterMenu): FilterMenu {
        return FilterMenu().apply {
            district = mergeDistricts(primary.district, fallback.district)
            // A primary section is kept only when its items are non-empty; a primary sort with an
            // empty items list yields fallback.sort, even when that is null.
            sort = primary.sort.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.sort
            price_range = primary.price_range.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.price_range
            props = primary.props.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.props
            time_bucket = primary.time_bucket.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.time_bucket
            capital = primary.capital.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.capital
            category = primary.category.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.category
            categorys = primary.categorys.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.categorys
            supplier_type = primary.supplier_type.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.supplier_type
            state = primary.state.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.state
            followState = primary.followState.takeIf { !it?.items.isNullOrEmpty() } ?: fallback.followState
        }
    }

    // Fills missing subranges of the primary districts from the fallback, matched by id, then by name.
    private fun mergeDistricts(
        primary: FilterMenu.DistrictBean?,
        fallback: FilterMenu.DistrictBean?
    ): FilterMenu.DistrictBean? {
        val fallbackItems = fallback?.items.orEmpty()
        val primaryItems = primary?.items
        // A primary with no items returns the fallback whole, and a fallback with no items returns
        // the primary unchanged.
        if (primaryItems.isNullOrEmpty()) {
            return fallback
        }
        if (fallbackItems.isEmpty()) {
            return primary
        }

        // A missing id or name is keyed as the empty string, and when keys repeat associateBy
        // keeps the last item.
        val fallbackById = fallbackItems.associateBy { it.id.orEmpty() }
        val fallbackByName = fallbackItems.associateBy { it.district.orEmpty() }
        val mergedItems = primaryItems.map { item ->
            if (item.subrange.isNullOrEmpty()) {
                // Only items without subranges borrow; a non-empty id is looked up first,
                // otherwise the name, so an item with id "" and district "A" takes the fallback
                // item whose district is "A".
                val donor = item.id?.takeIf { it.isNotEmpty() }?.let { fallbackById[it] }
                    ?: fallbackByName[item.district.orEmpty()]
                mergeDistrictItem(item, donor)
            } else {
                item
            }
        }
        // If no item ended up with subranges, the merge gave nothing useful and the fallback is
        // returned instead.
        if (mergedItems.all { it.subrange.isNullOrEmpty() }) {
            return fallback
        }
        return FilterMenu.DistrictBean().apply {
            // The name comes from the primary, otherwise from the fallback.
            name = primary?.name ?: fallback?.name
            items = mergedItems
        }
    }

    private fun mergeDistrictItem(
        primary: DistrictKeyValue,
        fallback: DistrictKeyValue?
    ): DistrictKeyValue {
        // Without donor subranges the primary item is kept as is; otherwise id and district keep
        // non-null primary values and subrange comes wholly from the donor.
        if (fallback?.subrange.isNullOrEmpty()) {
            return primary
        }
        return DistrictKeyValue(
            primary.id ?: fallback?.id,
            primary.district ?: fallback?.district,
            fallback?.subrange
        )
    }

    private fun parseDistrict(json: String): FilterMenu.DistrictBean? {
        // Any JSON error makes the result null through getOrNull, and a missing district object or
        // items array returns null too.
        return runCatching {
            val root = JSONObject(json)
            val districtObject = root.optJSONObject("district") ?: return null
            val itemsArray = districtObject.optJSONArray("items") ?: return null
            val items = mutableListOf<DistrictKeyValue>()
            for (index in 0 until itemsArray.length()) {
                // Non-object entries are skipped, a missing subrange gives an empty list, and
                // optString turns a missing id or district into an empty string.
                val itemObject = itemsArray.optJSONObject(index) ?: continue
                val subrangeArray = itemObject.optJSONArray("subrange")
                val subrange = mutableListOf<String>()
                if (subrangeArray != null) {
                    for (subIndex in 0 until subrangeArray.length()) {
                        subrange.add(subrangeArray.optString(subIndex))
                    }
                }
                items.add(
                    DistrictKeyValue(
                        itemObject.optString("id"),
                        itemObject.optString("district"),
                        subrange
                    )
                )
            }
            FilterMenu.DistrictBean().apply {
                name = districtObject.optString("name")
                this.items = items
            }
        }.getOrNull()
    }

}
