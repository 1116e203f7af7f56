/*
 * Colours a word inside a text by scanning for each match and attaching one span per match.
 */
package app.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanFormatter {
    /** The text with every occurrence of word in the given colour. */
    @JvmStatic
    fun highlight(color: Int, text: String, word: String?): SpannableString {
        val span = SpannableString(text)
        // Guards the loop: an empty word would match at the same index forever.
        if (word.isNullOrEmpty()) return span
        var index = text.indexOf(word)
        while (index >= 0) {
            span.setSpan(ForegroundColorSpan(color), index, index + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching resumes at the end of the match, so matches never overlap: "aa" in "aaa"
            // colours only 0 to 2.
            index = text.indexOf(word, index + word.length)
        }
        return span
    }
}
