/*
 * Exposes an image view, a recycler view, a refresh layout and a status layout as final public
 * fields, assigned once from a subclass's cast binding slots.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBindingBase extends ViewDataBinding {

    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;

    /**
     * The four parameter types differ, so swapped arguments fail to compile; a null view is stored
     * unchanged.
     */
    protected RefreshListBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , StatusLayout statusLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }

}
