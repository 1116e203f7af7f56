/*
 * Maps caller-facing names to style ids; CommonDialog backs two names and SheetDialog backs three,
 * so editing either style changes every alias.
 */
package app.config

import com.qualedex.application.R

/** Style resource ids under the names callers use. */
object ResStyle {
    const val commonDialog = R.style.CommonDialog
    const val dialog_style = R.style.CommonDialog
    const val sheetDialog = R.style.SheetDialog
    const val hoursSheetDialog = R.style.SheetDialog
    const val actionDialogTheme = R.style.SheetDialog
    const val shareDialogTheme = R.style.ShareBottomSheetDialog
}
