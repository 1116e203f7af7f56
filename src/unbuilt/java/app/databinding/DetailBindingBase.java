package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.CircleImageView;

/**
 * Final references to every view of the detail screen, set once in the constructor. With 68 views
 * this is the widest binding here, and argument position is the only link between a field and its
 * view.
 */
public abstract class DetailBindingBase extends ViewDataBinding {
    /**
     * A FrameLayout, distinct from the ConstraintLayout root that DetailBinding takes from slot 0.
     */
    public final FrameLayout containerLayout;
    public final TextView titleText;
    public final ImageView avatarImage;
    public final ImageView badgeImage;
    public final ImageView posterImage;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView countText;
    public final TextView priceText;
    public final TextView descriptionText;
    public final TextView authorText;
    public final TextView ratingText;
    public final ImageView thumbImage;
    public final TextView sourceText;
    public final ImageView shareImage;
    public final TextView likeText;
    public final TextView commentText;
    public final TextView viewCountText;
    public final LinearLayout headerPanel;
    /**
     * Declared as plain View, so any view class in the layout satisfies the cast for it.
     */
    public final View dividerView;
    /**
     * Must be a CircleImageView or subclass in the layout. A plain ImageView here makes the cast
     * in DetailBinding fail.
     */
    public final CircleImageView userAvatar;
    public final ImageView favoriteImage;
    public final ImageView shareIcon;
    public final ImageView moreIcon;
    public final LinearLayout tagRowOne;
    public final LinearLayout tagRowTwo;
    public final LinearLayout tagRowThree;
    public final LinearLayout footerRowOne;
    public final ConstraintLayout bottomPanel;
    public final LinearLayout footerRowTwo;
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelTwo;
    public final ConstraintLayout panelThree;
    public final ConstraintLayout panelFour;
    public final ConstraintLayout panelFive;
    public final LinearLayout listRowOne;
    public final LinearLayout listRowTwo;
    public final RecyclerView recyclerList;
    public final ConstraintLayout emptyPanel;
    public final LinearLayout listRowThree;
    public final ConstraintLayout statsPanel;
    public final LinearLayout infoRowOne;
    public final LinearLayout infoRowTwo;
    public final TextView infoLabelOne;
    public final TextView infoLabelTwo;
    public final TextView infoLabelThree;
    public final TextView infoLabelFour;
    public final TagCloudView tagCloud;
    /**
     * This is the androidx Toolbar, so the layout must use that class rather than the platform
     * Toolbar or the cast fails.
     */
    public final Toolbar toolbar;
    /**
     * The sixteen detail labels are consecutive TextView parameters. Their position is the only
     * thing tying each one to its slot, so reordering this list must be mirrored in the
     * constructor call.
     */
    public final TextView detailLabelOne;
    public final TextView detailLabelTwo;
    public final TextView detailLabelThree;
    public final TextView detailLabelFour;
    public final TextView detailLabelFive;
    public final TextView detailLabelSix;
    public final TextView detailLabelSeven;
    public final TextView detailLabelEight;
    public final TextView detailLabelNine;
    public final TextView detailLabelTen;
    public final TextView detailLabelEleven;
    public final TextView detailLabelTwelve;
    public final TextView detailLabelThirteen;
    public final TextView detailLabelFourteen;
    public final TextView detailLabelFifteen;
    public final TextView detailLabelSixteen;
    public final ConstraintLayout footerPanel;

    /**
     * DetailBinding passes its 68 views positionally in this order. Long runs of one type
     * (TextView, LinearLayout, ConstraintLayout) mean a swap compiles without error and binds a
     * field to the wrong view. Arguments are not null-checked.
     */
    protected DetailBindingBase(Object component, View root, int dirtyFlags, FrameLayout containerLayout,
                                TextView titleText, ImageView avatarImage, ImageView badgeImage, ImageView posterImage,
                                TextView nameText, TextView dateText, TextView timeText, TextView statusText, TextView countText,
                                TextView priceText, TextView descriptionText, TextView authorText, TextView ratingText,
                                ImageView thumbImage, TextView sourceText, ImageView shareImage, TextView likeText, TextView commentText,
                                TextView viewCountText, LinearLayout headerPanel, View dividerView, CircleImageView userAvatar,
                                ImageView favoriteImage, ImageView shareIcon, ImageView moreIcon, LinearLayout tagRowOne,
                                LinearLayout tagRowTwo, LinearLayout tagRowThree, LinearLayout footerRowOne, ConstraintLayout bottomPanel,
                                LinearLayout footerRowTwo, ConstraintLayout panelOne, ConstraintLayout panelTwo,
                                ConstraintLayout panelThree, ConstraintLayout panelFour, ConstraintLayout panelFive,
                                LinearLayout listRowOne, LinearLayout listRowTwo, RecyclerView recyclerList, ConstraintLayout emptyPanel,
                                LinearLayout listRowThree, ConstraintLayout statsPanel, LinearLayout infoRowOne, LinearLayout infoRowTwo,
                                TextView infoLabelOne, TextView infoLabelTwo, TextView infoLabelThree, TextView infoLabelFour,
                                TagCloudView tagCloud, Toolbar toolbar, TextView detailLabelOne, TextView detailLabelTwo,
                                TextView detailLabelThree, TextView detailLabelFour, TextView detailLabelFive, TextView detailLabelSix,
                                TextView detailLabelSeven, TextView detailLabelEight, TextView detailLabelNine, TextView detailLabelTen,
                                TextView detailLabelEleven, TextView detailLabelTwelve, TextView detailLabelThirteen, TextView detailLabelFourteen,
                                TextView detailLabelFifteen, TextView detailLabelSixteen, ConstraintLayout footerPanel) {
        // Must come first. The fields below are still unset while ViewDataBinding's constructor
        // runs, so anything reached from it would see them as null.
        super(component, root, dirtyFlags);
        // Each final field is assigned exactly once here, and leaving one out is a compile error.
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.posterImage = posterImage;
        this.nameText = nameText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.countText = countText;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.authorText = authorText;
        this.ratingText = ratingText;
        this.thumbImage = thumbImage;
        this.sourceText = sourceText;
        this.shareImage = shareImage;
        this.likeText = likeText;
        this.commentText = commentText;
        this.viewCountText = viewCountText;
        this.headerPanel = headerPanel;
        this.dividerView = dividerView;
        this.userAvatar = userAvatar;
        this.favoriteImage = favoriteImage;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.tagRowOne = tagRowOne;
        this.tagRowTwo = tagRowTwo;
        this.tagRowThree = tagRowThree;
        this.footerRowOne = footerRowOne;
        this.bottomPanel = bottomPanel;
        this.footerRowTwo = footerRowTwo;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.listRowOne = listRowOne;
        this.listRowTwo = listRowTwo;
        this.recyclerList = recyclerList;
        this.emptyPanel = emptyPanel;
        this.listRowThree = listRowThree;
        this.statsPanel = statsPanel;
        this.infoRowOne = infoRowOne;
        this.infoRowTwo = infoRowTwo;
        this.infoLabelOne = infoLabelOne;
        this.infoLabelTwo = infoLabelTwo;
        this.infoLabelThree = infoLabelThree;
        this.infoLabelFour = infoLabelFour;
        this.tagCloud = tagCloud;
        this.toolbar = toolbar;
        this.detailLabelOne = detailLabelOne;
        this.detailLabelTwo = detailLabelTwo;
        this.detailLabelThree = detailLabelThree;
        this.detailLabelFour = detailLabelFour;
        this.detailLabelFive = detailLabelFive;
        this.detailLabelSix = detailLabelSix;
        this.detailLabelSeven = detailLabelSeven;
        this.detailLabelEight = detailLabelEight;
        this.detailLabelNine = detailLabelNine;
        this.detailLabelTen = detailLabelTen;
        this.detailLabelEleven = detailLabelEleven;
        this.detailLabelTwelve = detailLabelTwelve;
        this.detailLabelThirteen = detailLabelThirteen;
        this.detailLabelFourteen = detailLabelFourteen;
        this.detailLabelFifteen = detailLabelFifteen;
        this.detailLabelSixteen = detailLabelSixteen;
        this.footerPanel = footerPanel;
    }
}
