/*
 * Gives typed access to eight views of fragment_home: an app bar, a toolbar with its title text,
 * icon and search row, a header container, a refresh container and a product list. Each is final
 * and set once in the constructor from views a subclass supplies. The inflate overloads and bind
 * are the public factories, all using the default binding component.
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
import com.qualedex.application.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class HomeFragmentBinding extends ViewDataBinding {

  public final AppBarLayout appBar;
  public final Toolbar toolbar;
  public final TextView toolbarTitle;
  public final ImageView toolbarIcon;
  public final LinearLayout toolbarSearch;
  public final LinearLayout headerContainer;
  public final SmartRefreshLayout refresh;
  public final RecyclerView productList;

  protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount,
      AppBarLayout appBar,
      Toolbar toolbar,
      TextView toolbarTitle,
      ImageView toolbarIcon,
      LinearLayout toolbarSearch,
      LinearLayout headerContainer,
      SmartRefreshLayout refresh,
      RecyclerView productList) {
    // localFieldCount is forwarded untouched. It counts observed fields, whereas the eight views
    // arrive as the parameters after it.
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarIcon = toolbarIcon;
    this.toolbarSearch = toolbarSearch;
    this.headerContainer = headerContainer;
    this.refresh = refresh;
    this.productList = productList;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and the XML layout params on it are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeFragmentBinding bind(@NonNull View view) {
    // The cast holds only when view is the root of fragment_home.
    return (HomeFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home);
  }
}
