/*
 * Exposes six views as final public fields that a subclass fills once through the constructor: a
 * search bar, the btnTop image, a filter toolbar, a recycler view, a refresh layout and a status
 * layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ListBindingBase extends ViewDataBinding {

    public final ActionBarEditTextLayout searchBar;
    public final ImageView btnTop;
    public final MerchantListFilterToolbar filterToolbar;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;

    /**
     * Each parameter has its own type, so two swapped arguments fail to compile. A wrong slot
     * hidden behind a cast still compiles and throws ClassCastException at run time. A null slot
     * casts without error and is stored as is.
     */
    protected ListBindingBase(Object bindingComponent, View root, int localFieldCount
        , ActionBarEditTextLayout searchBar
        , ImageView btnTop
        , MerchantListFilterToolbar filterToolbar
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , StatusLayout statusLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.searchBar = searchBar;
        this.btnTop = btnTop;
        this.filterToolbar = filterToolbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }

}
