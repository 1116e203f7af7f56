/*
 * Exposes one final TextView reference, messageText, set once by a subclass through the protected
 * constructor; TitleTextBindingImpl fills it with the layout's root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView messageText;

    protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }

}
