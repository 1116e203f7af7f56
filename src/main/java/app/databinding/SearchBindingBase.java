/*
 * Exposes thirteen views as final public fields, set once by the constructor from a subclass's
 * cast slots. They are an input field, a button, a toolbar, a cancel text, three LinearLayout
 * panels, a content layout, two recycler views, a history tag cloud, a keyword grid and a
 * clear-history image.
 */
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

import com.qualedex.application.view.TagGridKeywordView;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.component.widget.ClearEditText;

public abstract class SearchBindingBase extends ViewDataBinding {

    public final ImageView clearHistoryButton;
    public final Button searchButton;
    public final ClearEditText searchInput;
    public final ConstraintLayout contentLayout;
    public final LinearLayout historyContainer;
    public final LinearLayout hintPanel;
    public final LinearLayout resultsPanel;
    public final TagCloudFullView historyTagCloud;
    public final RecyclerView suggestList;
    public final RecyclerView shopList;
    public final TagGridKeywordView keywordTagGridView;
    public final Toolbar toolbar;
    public final TextView cancelText;

    /**
     * Same-typed runs compile in swapped order: the three LinearLayouts historyContainer,
     * hintPanel and resultsPanel, and the RecyclerViews suggestList and shopList. Button extends
     * TextView, so a Button can also be passed as cancelText without a compile error. A null from
     * an unmatched slot is stored as is.
     */
    protected SearchBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView clearHistoryButton
        , Button searchButton
        , ClearEditText searchInput
        , ConstraintLayout contentLayout
        , LinearLayout historyContainer
        , LinearLayout hintPanel
        , LinearLayout resultsPanel
        , TagCloudFullView historyTagCloud
        , RecyclerView suggestList
        , RecyclerView shopList
        , TagGridKeywordView keywordTagGridView
        , Toolbar toolbar
        , TextView cancelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.clearHistoryButton = clearHistoryButton;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.contentLayout = contentLayout;
        this.historyContainer = historyContainer;
        this.hintPanel = hintPanel;
        this.resultsPanel = resultsPanel;
        this.historyTagCloud = historyTagCloud;
        this.suggestList = suggestList;
        this.shopList = shopList;
        this.keywordTagGridView = keywordTagGridView;
        this.toolbar = toolbar;
        this.cancelText = cancelText;
    }

}
