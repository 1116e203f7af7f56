package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.KeywordTagGridView;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.component.widget.ClearEditText;

/**
 * Thirteen view references held as public final fields. Each is assigned once in the constructor
 * and holds null when the subclass passed null.
 */
public abstract class SearchBindingBase extends ViewDataBinding {

    public final ImageView imageView;
    public final Button searchButton;
    public final ClearEditText searchEditText;
    public final ConstraintLayout contentLayout;
    public final LinearLayout historyLayout;
    public final LinearLayout hotLayout;
    public final LinearLayout resultLayout;
    public final TagCloudFullView tagCloudView;
    public final RecyclerView historyRecyclerView;
    public final RecyclerView hotRecyclerView;
    public final KeywordTagGridView keywordTagGridView;
    public final Toolbar toolbar;
    public final TextView cancelText;

    /**
     * Subclasses must pass views in exactly this order. Neighbouring parameters of the same type,
     * such as the three LinearLayouts and two RecyclerViews, still compile when swapped, so a
     * misordered call only shows up as the wrong view in a field.
     */
    protected SearchBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , Button searchButton
        , ClearEditText searchEditText
        , ConstraintLayout contentLayout
        , LinearLayout historyLayout
        , LinearLayout hotLayout
        , LinearLayout resultLayout
        , TagCloudFullView tagCloudView
        , RecyclerView historyRecyclerView
        , RecyclerView hotRecyclerView
        , KeywordTagGridView keywordTagGridView
        , Toolbar toolbar
        , TextView cancelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.searchButton = searchButton;
        this.searchEditText = searchEditText;
        this.contentLayout = contentLayout;
        this.historyLayout = historyLayout;
        this.hotLayout = hotLayout;
        this.resultLayout = resultLayout;
        this.tagCloudView = tagCloudView;
        this.historyRecyclerView = historyRecyclerView;
        this.hotRecyclerView = hotRecyclerView;
        this.keywordTagGridView = keywordTagGridView;
        this.toolbar = toolbar;
        this.cancelText = cancelText;
    }

}
