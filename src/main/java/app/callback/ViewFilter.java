/*
 * Lets a caller accept or reject each of two views separately.
 */
package app.callback;

import android.view.View;

public interface ViewFilter {
    boolean acceptFirst(View v1);
    boolean acceptSecond(View v2);
}
