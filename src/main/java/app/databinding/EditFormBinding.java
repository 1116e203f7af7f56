/*
 * Holds typed references to a form's action button and its name and code inputs, set once through
 * the protected constructor by a subclass such as SearchFormBindingImpl.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
    // views
    public final android.widget.Button actionButton;
    public final android.widget.EditText nameInput;
    public final android.widget.EditText codeInput;

    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button actionButton,
        android.widget.EditText nameInput, android.widget.EditText codeInput) {
        // Arguments arrive as button, name, then code; SearchFormBindingImpl passes slots 4, 3 and
        // 2 to match.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.nameInput = nameInput;
        this.codeInput = codeInput;
    }

}
