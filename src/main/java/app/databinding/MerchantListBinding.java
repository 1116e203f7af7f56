/*
 * Gives callers typed, final references to the views of a merchant list screen: toolbar, search
 * input, filter bar, refreshable list and status area. MerchantListBindingImpl finds each view
 * once and passes it in through the protected constructor, which copies every argument to its
 * field unchanged. Nothing here binds data or reacts to changes; that cycle belongs to
 * ViewDataBinding and the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MerchantListBinding extends ViewDataBinding {
    // views
    public final android.widget.CheckBox checkBox;
    /**
     * Filled from the view with id followBatchButton.
     */
    public final android.widget.TextView titleText;
    /**
     * Filled from the view with id editButton.
     */
    public final android.widget.TextView subtitleText;
    public final android.widget.ImageView imageView;
    /**
     * Filled from the view with id searchButton.
     */
    public final android.widget.ImageButton clearButton;
    public final android.widget.EditText searchInput;
    public final androidx.constraintlayout.widget.ConstraintLayout filterLayout;
    public final com.qualedex.application.view.MerchantListFilterToolbar filterToolbar;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Filled from the view with id emptyLayout.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout statusBarBackground;
    public final android.view.View divider;
    public final com.qualedex.component.widget.StatusLayout statusLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView countText;

    protected MerchantListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox checkBox,
        android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.ImageView imageView,
        android.widget.ImageButton clearButton, android.widget.EditText searchInput, androidx.constraintlayout.widget.ConstraintLayout filterLayout,
        com.qualedex.application.view.MerchantListFilterToolbar filterToolbar, androidx.recyclerview.widget.RecyclerView listView,
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, androidx.constraintlayout.widget.ConstraintLayout statusBarBackground,
        android.view.View divider, com.qualedex.component.widget.StatusLayout statusLayout, androidx.appcompat.widget.Toolbar toolbar,
        android.widget.TextView countText) {
        // The subclass must supply the fifteen views in exactly this order. Several share the
        // TextView or ConstraintLayout type, so a swap compiles but binds the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.imageView = imageView;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.filterLayout = filterLayout;
        this.filterToolbar = filterToolbar;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.statusBarBackground = statusBarBackground;
        this.divider = divider;
        this.statusLayout = statusLayout;
        this.toolbar = toolbar;
        this.countText = countText;
    }

}
