/*
 * Declares typed handles for the fifteen views of the product list layout and the static factories
 * that create its binding. The views mix material app bar parts, a RecyclerView inside a
 * SmartRefreshLayout, project toolbar and status widgets, and plain buttons and titles. Both
 * inflate overloads and bind pass the layout resource and the default component to the data
 * binding runtime. The runtime picks the concrete class for the layout and calls the protected
 * constructor with the located views. The fields are final, so the set of handles cannot change
 * after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProductListBinding extends ViewDataBinding {

  /**
   * The material app bar handles are the library's own classes, so collapsing and offset APIs are
   * available without casts.
   */
  public final AppBarLayout appBarLayout;
  /**
   * backTopButton and seasonalTitle are typed as plain View, so only View methods are reachable
   * without a cast.
   */
  public final View backTopButton;
  public final CollapsingToolbarLayout collapsingToolbar;
  /**
   * Project widget types; this binding stores references to them but calls none of their methods.
   */
  public final ProductListFilterToolbar filterToolbar;
  public final LinearLayout headerLayout;
  public final ImageView ivProductType;
  public final RecyclerView recyclerView;
  /**
   * The SmartRefreshLayout type comes from the scwang refresh library, so that library must be on
   * the classpath for this class to load.
   */
  public final SmartRefreshLayout refreshLayout;
  public final TextView searchButton;
  public final TextView seasonalButton;
  public final View seasonalTitle;
  public final StatusLayout statusLayout;
  public final TabOptionToolbar tabToolbar;
  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar.
   */
  public final Toolbar toolbar;
  public final TextView toolbarCenterTitle;

  protected ProductListBinding(Object bindingComponent, View root, int localFieldCount,
      AppBarLayout appBarLayout,
      View backTopButton,
      CollapsingToolbarLayout collapsingToolbar,
      ProductListFilterToolbar filterToolbar,
      LinearLayout headerLayout,
      ImageView ivProductType,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      TextView searchButton,
      TextView seasonalButton,
      View seasonalTitle,
      StatusLayout statusLayout,
      TabOptionToolbar tabToolbar,
      Toolbar toolbar,
      TextView toolbarCenterTitle) {
    // The superclass receives the component, root and observed-field count before any view field
    // is stored.
    super(bindingComponent, root, localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backTopButton = backTopButton;
    this.collapsingToolbar = collapsingToolbar;
    this.filterToolbar = filterToolbar;
    this.headerLayout = headerLayout;
    this.ivProductType = ivProductType;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchButton = searchButton;
    this.seasonalButton = seasonalButton;
    this.seasonalTitle = seasonalTitle;
    this.statusLayout = statusLayout;
    this.tabToolbar = tabToolbar;
    this.toolbar = toolbar;
    this.toolbarCenterTitle = toolbarCenterTitle;
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, returning a detached root whose root-element layout
    // params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root; with a parent and false, root only
    // supplies layout params for the inflated view.
    return ViewDataBinding.<ProductListBinding>inflateInternal(inflater, R.layout.activity_product_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProductListBinding bind(@NonNull View view) {
    // Builds the binding from a view already inflated from activity_product_list rather than
    // inflating a new one.
    return (ProductListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_product_list);
  }
}
