/*
 * Runs release callbacks kept in a per-view tag. releaseAll covers the view itself and every
 * descendant, while releaseChildren covers only direct children.
 */
package app.view.release

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import com.qualedex.application.R

private val viewReleaseCallbackKey = R.id.view_release_key

fun View.releaseAll() {
    allViews.forEach {
        it.getReleaseHolder().releaseAll()
    }
}

fun ViewGroup.releaseChildren() {
    children.forEach {
        it.getReleaseHolder().releaseAll()
    }
}

private fun View.getReleaseHolder(): ReleaseHolder {
    // When the tag is unset, an empty holder is created and stored, so later calls get that same
    // holder.
    var holder = getTag(viewReleaseCallbackKey) as ReleaseHolder?
    if (holder == null) {
        holder = ReleaseHolder()
        setTag(viewReleaseCallbackKey, holder)
    }
    return holder
}

private val flagKey = R.id.view_flag_key

fun View.setFlag(flag:Boolean){
    this.setTag(flagKey, flag)
}
