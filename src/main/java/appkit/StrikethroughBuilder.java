/*
 * Wraps text in a SpannableString and adds strikethrough spans over index ranges. Each call
 * returns the same builder so calls can be chained, and getText returns the spannable with all
 * spans applied.
 */
package appkit;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

/**
 * Strikethrough builder tool class.
 * 
 */
public class StrikethroughBuilder {
    private SpannableString text;

    private StrikethroughBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static StrikethroughBuilder of(CharSequence text) {
        return new StrikethroughBuilder(text);
    }

    public CharSequence getText() {
        return text;
    }

    public StrikethroughBuilder strikethrough(int start, int end) {
        // start is inclusive and end exclusive, so strikethrough(2, 5) on "abcdef" strikes "cde".
        // Indexes outside the text make setSpan throw.
        text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }
}
