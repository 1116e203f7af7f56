package ui.search

/**
 * Activity hosting SearchImgFragment: the fragment reports actions to it (action 0 with "close"
 * when the search is closed).
 */
interface SearchHost {
    fun onSearchAction(action: Int, value: String)
}
