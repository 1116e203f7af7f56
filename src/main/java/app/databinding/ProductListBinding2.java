/*
 * Holds fifteen views of a product list screen as public final fields. Among them are a search
 * EditText with a clear ImageButton, a RecyclerView with a SmartRefreshLayout, a filter toolbar, a
 * Toolbar with its title and a select-all CheckBox. The constructor assigns each field once, right
 * after ViewDataBinding receives the root and local field count, so callers reach views directly
 * without id lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProductListBinding2 extends ViewDataBinding {

  public final CheckBox selectAllCheckBox;
  public final TextView resultCountText;
  public final TextView sortText;
  public final ImageView backImage;
  public final ImageButton clearButton;
  public final EditText searchInput;
  public final ConstraintLayout filterLayout;
  public final ProductListFilterToolbar filterToolbar;
  public final RecyclerView productList;
  public final SmartRefreshLayout refreshLayout;
  public final ConstraintLayout emptyLayout;
  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  public final View statusBarBackground;
  public final StatusLayout statusLayout;
  public final Toolbar actionToolbar;
  public final TextView titleText;

  /**
   * Parameters map to fields by position. Several share a type, such as the TextViews and the
   * ConstraintLayouts, so a subclass that passes them in another order still compiles.
   */
  protected ProductListBinding2(Object bindingComponent, View root, int localFieldCount,
      CheckBox selectAllCheckBox, TextView resultCountText, TextView sortText,
      ImageView backImage, ImageButton clearButton, EditText searchInput,
      ConstraintLayout filterLayout, ProductListFilterToolbar filterToolbar,
      RecyclerView productList, SmartRefreshLayout refreshLayout,
      ConstraintLayout emptyLayout, View statusBarBackground, StatusLayout statusLayout,
      Toolbar actionToolbar, TextView titleText) {
    // Must come before the field assignments, because Java requires the super call first.
    super(bindingComponent, root, localFieldCount);
    this.selectAllCheckBox = selectAllCheckBox;
    this.resultCountText = resultCountText;
    this.sortText = sortText;
    this.backImage = backImage;
    this.clearButton = clearButton;
    this.searchInput = searchInput;
    this.filterLayout = filterLayout;
    this.filterToolbar = filterToolbar;
    this.productList = productList;
    this.refreshLayout = refreshLayout;
    this.emptyLayout = emptyLayout;
    this.statusBarBackground = statusBarBackground;
    this.statusLayout = statusLayout;
    this.actionToolbar = actionToolbar;
    this.titleText = titleText;
  }
}
