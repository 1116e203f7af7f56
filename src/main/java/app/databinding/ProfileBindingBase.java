/*
 * Abstract ViewDataBinding holding 22 public final references to views of a profile layout: an
 * image, icon and text group framed by rows and panels. Because the class is abstract and its only
 * constructor is protected, a subclass must locate these views and pass them in. The fields then
 * stay fixed for the life of the binding object, and callers read them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

public abstract class ProfileBindingBase extends ViewDataBinding {
    /**
     * ivMerchantLevel and avatarTwo are plain ImageViews, so any ImageView subclass in the layout
     * fits them.
     */
    public final ImageView ivMerchantLevel;
    public final ImageView avatarTwo;
    public final CircleImageView ivMerchantLogo;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    /**
     * infoPanel, panelOne and panelTwo are ConstraintLayouts. The five row fields are
     * LinearLayouts, so a row changed to another layout class needs its field type changed too.
     */
    public final ConstraintLayout infoPanel;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelTwo;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    /**
     * These seven TextViews are declared as plain TextView, so any text-view subclass fits.
     * Nothing here sets their text.
     */
    public final TextView nameText;
    public final TextView levelText;
    public final TextView followText;
    public final TextView fansText;
    public final TextView signText;
    public final TextView qqText;
    public final TextView cityText;

    /**
     * Order matters here. The four icons, the row LinearLayouts and the seven trailing TextViews
     * are runs of one type, so swapping two arguments compiles and binds the wrong view. Only
     * ivMerchantLogo needs a CircleImageView, and nothing is null-checked.
     */
    protected ProfileBindingBase(Object component, View root, int dirtyFlags, ImageView ivMerchantLevel,
                                 ImageView avatarTwo, CircleImageView ivMerchantLogo, ImageView iconOne,
                                 ImageView iconTwo, ImageView iconThree, ImageView iconFour, ConstraintLayout infoPanel, LinearLayout rowOne,
                                 LinearLayout rowTwo, LinearLayout rowThree, ConstraintLayout panelOne, ConstraintLayout panelTwo,
                                 LinearLayout rowFour, LinearLayout rowFive, TextView nameText, TextView levelText, TextView followText, TextView fansText,
                                 TextView signText, TextView qqText, TextView cityText) {
        // The third argument reaches ViewDataBinding's constructor, which reads it as the number
        // of observable fields to watch.
        super(component, root, dirtyFlags);
        this.ivMerchantLevel = ivMerchantLevel;
        this.avatarTwo = avatarTwo;
        this.ivMerchantLogo = ivMerchantLogo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.infoPanel = infoPanel;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.nameText = nameText;
        this.levelText = levelText;
        this.followText = followText;
        this.fansText = fansText;
        this.signText = signText;
        this.qqText = qqText;
        this.cityText = cityText;
    }
}
