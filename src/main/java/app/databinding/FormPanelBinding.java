/*
 * Keeps final references to a form panel's title, confirm button, input field and hint text. Each
 * is stored unchanged from the protected constructor, which a subclass calls once it has resolved
 * the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FormPanelBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView titleText;
    public final android.widget.Button confirmButton;
    public final android.widget.EditText inputText;
    public final android.widget.TextView hintText;

    protected FormPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText,
        android.widget.Button confirmButton, android.widget.EditText inputText, android.widget.TextView hintText) {
        // The two TextView parameters sit at the first and last positions, so swapping them in a
        // subclass call would still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.inputText = inputText;
        this.hintText = hintText;
    }

}
