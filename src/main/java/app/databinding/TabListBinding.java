/*
 * Exposes five views of a tab list screen as public final fields: an ImageView, a RecyclerView, a
 * SmartRefreshLayout, a StatusLayout and a TabOptionToolbar. The constructor sets each one once,
 * after ViewDataBinding receives the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class TabListBinding extends ViewDataBinding {

  /**
   * Named emptyImage; the subclass decides which view it receives.
   */
  public final ImageView emptyImage;
  public final RecyclerView tabList;
  public final SmartRefreshLayout refreshLayout;
  public final StatusLayout statusLayout;
  public final TabOptionToolbar tabToolbar;

  protected TabListBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView emptyImage, RecyclerView tabList, SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout, TabOptionToolbar tabToolbar) {
    super(bindingComponent, root, localFieldCount);
    this.emptyImage = emptyImage;
    this.tabList = tabList;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.tabToolbar = tabToolbar;
  }
}
