/*
 * Hosts an infinitely looping, paged Advert carousel whose height follows the width-to-height
 * ratio of its first image. setData preloads the first advert's image with Glide and takes the
 * loaded drawable's size as the ratio. It then resizes the banner to full width by width/ratio and
 * hands the list to the adapter. Auto-scroll runs only while the list has more than one item and
 * the banner is visible; attach and detach re-check or stop it. The stored list reference lets
 * late Glide callbacks for a replaced list be ignored.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import databinding.BannerAdvBinding;
import app.navigation.StoreUtils;
import com.qualedex.application.model.Advert;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class ProductBannerItemView extends FrameLayout {

    /**
     * Delay handed to setAutoScroll each time auto-scroll is turned on.
     */
    private static final int AUTO_SCROLL_INTERVAL = 3000;

    private BannerAdvBinding bannerAdvBinding;

    private UltraPagerView mUltraViewpagerAdv;
    private ProductBannerAdapter mAdvAdapter;

    /**
     * Last list passed to setData, compared by reference rather than contents to spot repeat calls
     * and stale image callbacks.
     */
    private List<Advert> mBannerList;
    /**
     * Set by setAutoScrollStarted and cleared by stopAutoScroll so restartAutoScrollIfNeeded does
     * not re-enable a scroller that is already running.
     */
    private boolean mAutoScrollStarted;
    /**
     * Width-to-height ratio of the banner; starts from StoreUtils.getScoreThreshold() and is
     * replaced by the first image's ratio once it loads.
     */
    private float mCurrentRatio;

    public ProductBannerItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 轮播数据初始化
     */
    private void init(Context context) {
        bannerAdvBinding = BannerAdvBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mCurrentRatio = StoreUtils.getScoreThreshold();
        updateBannerLayout(mCurrentRatio);

        mAdvAdapter = new ProductBannerAdapter(context);
        this.mUltraViewpagerAdv = bannerAdvBinding.ultraPagerView;
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setAdapter(mAdvAdapter);
        mUltraViewpagerAdv.initIndicator()
                .setOrientation(1)
                .setNormalColor(0xff888888)
                .setFocusColor(0xffffffff)
                .setIndicatorPadding(12)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();
        mUltraViewpagerAdv.setInfiniteLoop(true);
        // Auto-scroll is switched on here before any data exists; the first attach or setData runs
        // restartAutoScrollIfNeeded, which turns it off again while the list is null or has fewer
        // than two items.
        setAutoScrollStarted();
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setMultiScreen(1.0f);
        mUltraViewpagerAdv.setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipToPadding(true);
        mUltraViewpagerAdv.getViewPager().setPadding(0, 0, 0, 0);
        mUltraViewpagerAdv.getViewPager().setPageMargin(0);
        // Both pager ratios start from the initial value; onResourceReady overwrites them with the
        // image's ratio.
        mUltraViewpagerAdv.setItemRatio(mCurrentRatio);
        mUltraViewpagerAdv.setRatio(mCurrentRatio);
        mUltraViewpagerAdv.setScrollTime(2000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScrollIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto-scroll is off while detached; onAttachedToWindow turns it back on only if
        // restartAutoScrollIfNeeded's conditions still hold.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height is derived from width, so only a new nonzero width needs the banner resized;
        // height-only changes are skipped.
        if (w > 0 && w != oldw) {
            updateBannerLayout(mCurrentRatio);
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<Advert> list) {
        // The same list instance, already bound, is not reloaded: it is only shown again and
        // auto-scroll re-checked, so changes made inside that same list are not rebound.
        if (list == mBannerList && mAdvAdapter.getCount() > 0) {
            if (list != null && !list.isEmpty()) {
                bannerAdvBinding.bannerLayout.setVisibility(VISIBLE);
            }
            restartAutoScrollIfNeeded();
            return;
        }

        // Stored before the image loads so both callbacks can tell whether a newer list has
        // replaced this one.
        this.mBannerList = list;
        if (list != null && !list.isEmpty()) {
            // The banner stays in its current visibility until the preload finishes; on failure it
            // is still shown but keeps the current ratio.
            com.bumptech.glide.Glide.with(this)
                    .load(list.get(0).getImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (mBannerList == list) {
                                bannerAdvBinding.bannerLayout.setVisibility(VISIBLE);
                                bindAdvertisementList(list);
                            }
                            // Returning false leaves Glide's default handling of the result in
                            // place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (mBannerList != list) {
                                return false;
                            }

                            // 轮播高度
                            int width = resource.getMinimumWidth();
                            int height = resource.getMinimumHeight();
                            // Example: a 750x300 image gives ratio 2.5, so on a 1080-pixel-wide
                            // view updateBannerLayout sets the height to 432.
                            float ratio = (float) width / height;
                            mCurrentRatio = ratio;
                            updateBannerLayout(ratio);

                            bannerAdvBinding.bannerLayout.setVisibility(VISIBLE);
                            mUltraViewpagerAdv.setItemRatio(ratio);
                            mUltraViewpagerAdv.setRatio(ratio);
                            bindAdvertisementList(list);
                            return false;
                        }
                    })
                    .preload();
        } else {
            // A null or empty list clears the adapter, hides the banner and stops auto-scroll.
            mAdvAdapter.setAdvertisementList(null);
            mAdvAdapter.notifyDataSetChanged();
            bannerAdvBinding.bannerLayout.setVisibility(GONE);
            stopAutoScroll();
        }
    }

    private void bindAdvertisementList(List<Advert> list) {
        mAdvAdapter.setAdvertisementList(list);
        mAdvAdapter.notifyDataSetChanged();
        restartAutoScrollIfNeeded();
    }

    private void restartAutoScrollIfNeeded() {
        // A single item, no list, or a hidden banner stops the scroller, since there is nothing to
        // cycle through on screen.
        if (mBannerList == null || mBannerList.size() <= 1 || bannerAdvBinding.bannerLayout.getVisibility() != VISIBLE) {
            stopAutoScroll();
            return;
        }

        if (!mAutoScrollStarted) {
            setAutoScrollStarted();
        }
    }

    private void setAutoScrollStarted() {
        mUltraViewpagerAdv.setAutoScroll(AUTO_SCROLL_INTERVAL);
        mAutoScrollStarted = true;
    }

    private void stopAutoScroll() {
        mUltraViewpagerAdv.disableAutoScroll();
        mAutoScrollStarted = false;
    }

    private void updateBannerLayout(float ratio) {
        // A non-positive ratio leaves the layout untouched, which also avoids dividing by zero
        // below.
        if (ratio <= 0) {
            return;
        }

        // Measured width is preferred, with the laid-out width as fallback.
        int width = getMeasuredWidth();
        if (width <= 0) {
            width = getWidth();
        }
        if (width <= 0) {
            // Not laid out yet; retry once a width is known
            post(new Runnable() {
                @Override
                public void run() {
                    updateBannerLayout(ratio);
                }
            });
            return;
        }

        // LayoutParams here resolves to FrameLayout.LayoutParams, so the banner layout's existing
        // params must be of that type.
        LayoutParams params = (LayoutParams) bannerAdvBinding.bannerLayout.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, (int) (width / ratio));
        } else {
            params.width = width;
            // Height is truncated toward zero, e.g. 1000 / 3.0 gives 333.
            params.height = (int) (width / ratio);
        }
        bannerAdvBinding.bannerLayout.setLayoutParams(params);
    }

}
