/*
 * Abstract ViewDataBinding keeping twelve public final view references for a tag card, each set
 * once in the constructor. TagCloudBinding casts them out of its mapBindings array. For example,
 * titleLabel comes from ViewIds.cardTitleLabel via slot 10, and tagCloud comes from
 * ViewIds.tagCloud via slot 3.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.TagCloudView;

public abstract class TagCloudBindingBase extends ViewDataBinding {
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final TextView countLabel;
    public final ImageView iconImage;
    public final TagCloudView tagCloud;
    /**
     * Each tagLabel field comes from the cardTagLabel id with the same ordinal. Since all seven
     * are TextViews, swapping two constructor arguments still compiles.
     */
    public final TextView tagLabelOne;
    public final TextView tagLabelTwo;
    public final TextView tagLabelThree;
    public final TextView tagLabelFour;
    public final TextView tagLabelFive;
    public final TextView tagLabelSix;
    public final TextView tagLabelSeven;

    protected TagCloudBindingBase(Object component, View root, int dirtyFlags, TextView titleLabel,
                                  TextView subtitleLabel, TextView countLabel, ImageView iconImage,
                                  TagCloudView tagCloud, TextView tagLabelOne, TextView tagLabelTwo, TextView tagLabelThree,
                                  TextView tagLabelFour, TextView tagLabelFive, TextView tagLabelSix, TextView tagLabelSeven) {
        // The third argument goes to ViewDataBinding's constructor as its count of observable
        // fields, and TagCloudBinding passes 0.
        super(component, root, dirtyFlags);
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.countLabel = countLabel;
        this.iconImage = iconImage;
        this.tagCloud = tagCloud;
        this.tagLabelOne = tagLabelOne;
        this.tagLabelTwo = tagLabelTwo;
        this.tagLabelThree = tagLabelThree;
        this.tagLabelFour = tagLabelFour;
        this.tagLabelFive = tagLabelFive;
        this.tagLabelSix = tagLabelSix;
        this.tagLabelSeven = tagLabelSeven;
    }
}
