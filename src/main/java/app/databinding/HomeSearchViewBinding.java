/*
 * Abstract holder for the search-bar layout that exposes its container and keyword list, both set
 * once by the protected constructor. The inflate factories create the layout, optionally under a
 * parent, while bind attaches to a view that already holds it; all three use the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qualedex.application.R;

public abstract class HomeSearchViewBinding extends ViewDataBinding {

  public final LinearLayout searchLayout;
  public final RecyclerView keywordList;

  protected HomeSearchViewBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout searchLayout,
      RecyclerView keywordList) {
    super(bindingComponent, root, localFieldCount);
    this.searchLayout = searchLayout;
    this.keywordList = keywordList;
  }

  @NonNull
  public static HomeSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root; with a null root no parent layout
    // params are applied.
    return ViewDataBinding.<HomeSearchViewBinding>inflateInternal(inflater, R.layout.home_search_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HomeSearchViewBinding bind(@NonNull View view) {
    return (HomeSearchViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_search_view);
  }
}
