/*
 * Holds typed, read-only references to the views of a collapsing-toolbar list screen, so callers
 * reach each view through a field instead of looking it up by id. Subclasses such as
 * CollapsingListBindingImpl resolve the views once and pass them up through the protected
 * constructor, which stores each one in its final field in parameter order. The class adds no
 * binding logic of its own; dirty tracking and rebinding come from ViewDataBinding and the
 * subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CollapsingListBinding extends ViewDataBinding {
    // views
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.ImageView bannerImage;
    /**
     * CollapsingListBindingImpl fills this from the view with id floatingImage; if the layout
     * lacks that id, the field stays null.
     */
    public final android.widget.ImageView logoImage;
    /**
     * Filled from the view with id searchButton, so the field name does not match the view id.
     */
    public final android.widget.ImageView backImage;
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    public final android.widget.LinearLayout contentLayout;
    public final com.qualedex.application.view.ProductListFilterToolbar filterToolbar;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final com.qualedex.component.widget.StatusLayout statusLayout;
    public final com.qualedex.application.view.TabOptionToolbar tabToolbar;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Filled from the view with id toolbarTitle.
     */
    public final android.widget.TextView titleText;

    protected CollapsingListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar,
        android.widget.ImageView bannerImage, android.widget.ImageView logoImage, android.widget.ImageView backImage,
        com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, android.widget.LinearLayout contentLayout,
        com.qualedex.application.view.ProductListFilterToolbar filterToolbar, androidx.recyclerview.widget.RecyclerView listView,
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, com.qualedex.component.widget.StatusLayout statusLayout,
        com.qualedex.application.view.TabOptionToolbar tabToolbar, androidx.appcompat.widget.Toolbar toolbar,
        android.widget.TextView titleText) {
        // A subclass must pass its arguments in exactly this order. The three image fields share
        // one type, so a swap would still compile but attach the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bannerImage = bannerImage;
        this.logoImage = logoImage;
        this.backImage = backImage;
        this.collapsingToolbar = collapsingToolbar;
        this.contentLayout = contentLayout;
        this.filterToolbar = filterToolbar;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.tabToolbar = tabToolbar;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

}
