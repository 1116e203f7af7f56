/*
 * Holds eighteen views as final public fields set once in the constructor: an image view, a
 * button, a search field, four LinearLayouts, a filter toolbar, four recycler views, a refresh
 * layout, a status layout, a tag cloud, a toolbar and two texts. A subclass maps its binding
 * slots, casts each one to the matching parameter type and passes them in this parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.ClearEditText;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FilterListBindingBase extends ViewDataBinding {

    public final ImageView imageView;
    public final Button actionButton;
    public final ClearEditText searchEditText;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    public final ProductListFilterToolbar filterToolbar;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView secondRecyclerView;
    public final RecyclerView thirdRecyclerView;
    public final RecyclerView fourthRecyclerView;
    public final StatusLayout statusLayout;
    public final TagCloudView tagCloudView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Same-typed parameters compile in any order: the four LinearLayouts, the four RecyclerViews
     * (refreshLayout separates recyclerView from the other three) and the two trailing TextViews.
     * A misordered call among these only shows as the wrong view in a field. Button extends
     * TextView, so a button passed into a text parameter also compiles. A null from an unmatched
     * slot is stored as it comes.
     */
    protected FilterListBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , Button actionButton
        , ClearEditText searchEditText
        , LinearLayout firstLayout
        , LinearLayout secondLayout
        , LinearLayout thirdLayout
        , LinearLayout fourthLayout
        , ProductListFilterToolbar filterToolbar
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , RecyclerView secondRecyclerView
        , RecyclerView thirdRecyclerView
        , RecyclerView fourthRecyclerView
        , StatusLayout statusLayout
        , TagCloudView tagCloudView
        , Toolbar toolbar
        , TextView titleText
        , TextView subtitleText
    ) {
        // localFieldCount sizes ViewDataBinding's table of observed fields; 0 means nothing is
        // observed.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.searchEditText = searchEditText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.filterToolbar = filterToolbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.secondRecyclerView = secondRecyclerView;
        this.thirdRecyclerView = thirdRecyclerView;
        this.fourthRecyclerView = fourthRecyclerView;
        this.statusLayout = statusLayout;
        this.tagCloudView = tagCloudView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
