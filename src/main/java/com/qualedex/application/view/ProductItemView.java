/*
 * Renders one product cell: init inflates item_product and caches its child views, and setData
 * fills them from a Product. Before display, the product's follow flag is overwritten by the state
 * held in the application's product manager. The sold-out flag and the home display options are
 * read only inside setData, so they must be set before setData to affect the current item.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.helper.AppInstallChecker;
import app.helper.TagFlowHelper;
import app.ui.ImageLoader;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;
import com.qualedex.component.widget.flowview.TagFlowView;

import com.bumptech.glide.request.RequestOptions;

public class ProductItemView extends FrameLayout {

    private Context mContext;
    private TextView tv_name, tv_popularity, tv_price;
    private ImageView iv_top_tag, iv_video_tag, iv_img, iv_follow;
    private TextView tv_top_tag;

    private TagFlowView tg_list;

    /**
     * Shows the tv_top_tag view when true; takes effect on the next setData.
     */
    private boolean isSoldOut = false;

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * When true, the tag list is removed with GONE rather than filled.
     */
    private boolean hideProductTags = false;

    /**
     * When true, the top-tag image is anchored to the parent's start instead of its end.
     */
    private boolean topTagAlignStart = false;

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_product,
                this,
                true);
        tv_name = findViewById(ViewIds.tv_name);
        iv_top_tag = findViewById(ViewIds.iv_top_tag);
        tv_popularity = findViewById(ViewIds.tv_popularity);
        tv_price = findViewById(ViewIds.tv_price);
        tg_list = findViewById(ViewIds.tg_list);
        tv_top_tag = findViewById(ViewIds.tv_top_tag);
        iv_video_tag = findViewById(ViewIds.iv_video_tag);
        iv_img = findViewById(ViewIds.iv_img);
        iv_follow = findViewById(com.qualedex.application.R.id.iv_follow);
    }

    public void setData(Product item) {
        if (item == null) {
            return;
        }
        // 关注信息实时同步
        int followState = K3Application.getInstance()
                .getProductManager()
                .getValue(item.getId());
        // A state of 0 keeps the product's own flag; 1 marks it followed and any other nonzero
        // value unfollowed, e.g. 2 sets follow to false. The passed Product itself is changed.
        if (followState != 0) {
            item.setFollow(followState == 1);
        }
        iv_follow.setImageResource(item.isFollow() ? DrawableIds.ic_followed : DrawableIds.ic_follow);
        // String concatenation prints "null" for a missing brand or article number.
        tv_name.setText(item.getBrand() + "&" + item.getArticle_number());
        if (item.is_hide_stats()) {
            tv_popularity.setVisibility(GONE);
        } else {
            tv_popularity.setVisibility(VISIBLE);
            tv_popularity.setText(String.valueOf(item.getPopularity()));
        }
        tv_price.setVisibility(VISIBLE);
        tv_price.setText(AppInstallChecker.formatPrice(item.getPrice()));

        // Hidden tags use GONE, which collapses the space, while an empty tag list uses INVISIBLE,
        // which keeps it.
        if (hideProductTags) {
            tg_list.setVisibility(GONE);
        } else if (item.getList_tag() != null && item.getList_tag().size() > 0) {
            TagFlowHelper.INSTANCE.setupTagsWithStyle(tg_list, item.getList_tag(), 0);
            tg_list.setVisibility(VISIBLE);
        } else {
            tg_list.setVisibility(INVISIBLE);
        }

        String top_tag = item.getTop_tag();
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) iv_top_tag.getLayoutParams();
        // -1 leaves the constraint unset, 0 attaches it to the parent
        constraintLayoutParams.endToEnd = topTagAlignStart ? -1 : 0;
        // Both constraints are written on every bind so switching topTagAlignStart moves the
        // anchor without leaving the old one set.
        constraintLayoutParams.startToStart = topTagAlignStart ? 0 : -1;
        iv_top_tag.setLayoutParams(constraintLayoutParams);
        if (TextUtils.isEmpty(top_tag)) {
            iv_top_tag.setVisibility(GONE);
        } else if ("主推".equals(top_tag)) {
            iv_top_tag.setImageResource(DrawableIds.ic_top_recommend);
            iv_top_tag.setVisibility(VISIBLE);
        } else if ("Hot".equalsIgnoreCase(top_tag)) {
            iv_top_tag.setImageResource(DrawableIds.ic_hot);
            iv_top_tag.setVisibility(VISIBLE);
        } else {
            iv_top_tag.setVisibility(GONE);
        }

        if (isSoldOut) {
            tv_top_tag.setVisibility(VISIBLE);
        } else {
            tv_top_tag.setVisibility(GONE);
        }

        // The placeholder drawable is used when the index image fails to load.
        RequestOptions options = ImageLoader.errorOptions(DrawableIds.ic_placeholder);
        ImageLoader.loadWithOptions(mContext, iv_img, item.getIndex_image(), options);
        // The video badge shows only for a non-null, non-empty video value.
        if (item.getVideo() != null && !item.getVideo().isEmpty()) {
            iv_video_tag.setVisibility(View.VISIBLE);
        } else {
            iv_video_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; the view is not redrawn until setData runs again.
     */
    public void setSoldOut(boolean soldOut) {
        this.isSoldOut = soldOut;
    }

    public void setHomeDisplayStyle(boolean hideProductTags, boolean topTagAlignStart) {
        this.hideProductTags = hideProductTags;
        this.topTagAlignStart = topTagAlignStart;
    }
}
