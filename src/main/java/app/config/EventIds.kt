package app.config

/** Analytics event ids under the names callers use. */
object EventIds {
    const val CLICK_PHOTOGRAPHER_CONTACT_ID = "click_photographer_contact"
}
