package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.component.widget.CircleImageView;

/**
 * Twenty-eight view references held as public final fields. Each is assigned once in the
 * constructor and is never reassigned. A field holds null when the subclass passed null for it.
 */
public abstract class ToolbarBindingBase extends ViewDataBinding {

    public final FrameLayout headerContainer;
    public final AppBarLayout appBarLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final ImageView backIcon;
    public final ImageView shareIcon;
    public final ImageView moreIcon;
    public final View divider;
    public final CircleImageView avatarView;
    public final LinearLayout headerLayout;
    public final ConstraintLayout infoLayout;
    public final LinearLayout tabLayout;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final LinearLayout bottomLayout;
    public final ProgressBar progressBar;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;
    public final RecyclerView thirdRecyclerView;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;

    /**
     * This parameter order is the contract with subclasses. Runs of same-typed parameters compile
     * in any order: titleText through detailText, the three ImageViews, the four LinearLayouts,
     * the three RecyclerViews and the six trailing TextViews. A misordered call therefore only
     * shows as the wrong view in a field. divider is typed View, so it accepts any view at all.
     */
    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout headerContainer
        , AppBarLayout appBarLayout
        , TextView titleText
        , TextView subtitleText
        , TextView detailText
        , ImageView backIcon
        , ImageView shareIcon
        , ImageView moreIcon
        , View divider
        , CircleImageView avatarView
        , LinearLayout headerLayout
        , ConstraintLayout infoLayout
        , LinearLayout tabLayout
        , LinearLayout leftLayout
        , LinearLayout rightLayout
        , LinearLayout bottomLayout
        , ProgressBar progressBar
        , RecyclerView firstRecyclerView
        , RecyclerView secondRecyclerView
        , RecyclerView thirdRecyclerView
        , Toolbar toolbar
        , CollapsingToolbarLayout collapsingToolbar
        , TextView textOne
        , TextView textTwo
        , TextView textThree
        , TextView textFour
        , TextView textFive
        , TextView textSix
    ) {
        // localFieldCount goes to ViewDataBinding unchanged; ProfileBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.headerContainer = headerContainer;
        this.appBarLayout = appBarLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.divider = divider;
        this.avatarView = avatarView;
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        this.tabLayout = tabLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.progressBar = progressBar;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.thirdRecyclerView = thirdRecyclerView;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }

}
