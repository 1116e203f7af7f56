/*
 * Vertical advert banner sized as a card for a two-column grid, paging through a list of adverts
 * with an indicator and looping auto-scroll. setData passes the list to ProductBannerAdapter and
 * shows or hides the banner. restartAutoScrollIfNeeded and stopAutoScroll keep auto-scroll running
 * only while there is more than one advert, the banner is visible and the view is attached.
 */
package com.qualedex.application.view;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qualedex.application.model.Advert;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import java.util.List;

import databinding.ProductAdvItemBinding;

public class ProductAdvItemView extends FrameLayout {

    /**
     * Interval passed to setAutoScroll whenever scrolling restarts.
     */
    private static final int AUTO_SCROLL_INTERVAL = 3000;

    private ProductAdvItemBinding bannerAdvBinding;
    private UltraPagerView mUltraViewpagerAdv;
    private ProductBannerAdapter mAdvAdapter;
    private List<Advert> mBannerList;

    public ProductAdvItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductAdvItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductAdvItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bannerAdvBinding = ProductAdvItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Width is half the screen width after subtracting 36dp, and height is 1.42 times the
        // width. For example, on a 1080px screen where dp2px(36) gives 108, width is (1080-108)/2
        // = 486 and height is (int)(486*1.42) = 690.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(36.0f)) / 2;
        bannerAdvBinding.layoutBanner.setLayoutParams(new LayoutParams(width, (int) (width * 1.42f)));
        mAdvAdapter = new ProductBannerAdapter(context);
        mUltraViewpagerAdv = bannerAdvBinding.ultraViewpagerAdv;
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setAdapter(mAdvAdapter);

        mUltraViewpagerAdv.initIndicator()
                .setOrientation(1)
                .setNormalColor(Color.GRAY)
                .setFocusColor(Color.WHITE)
                .setRadius(12)
                .setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, 16)
                .build();

        mUltraViewpagerAdv.setInfiniteLoop(true);
        mUltraViewpagerAdv.setOrientation(1);
        mUltraViewpagerAdv.setMultiScreen(1f);
        mUltraViewpagerAdv.setClipChildren(true);

        mUltraViewpagerAdv.getViewPager().setClipChildren(true);
        mUltraViewpagerAdv.getViewPager().setClipToPadding(true);
        mUltraViewpagerAdv.getViewPager().setPadding(0, 0, 0, 0);
        mUltraViewpagerAdv.getViewPager().setPageMargin(0);
        mUltraViewpagerAdv.setScrollTime(2000);
    }

    /**
     * Auto-scroll needs at least two adverts and a visible banner. With one advert or none, or
     * when the banner is hidden, scrolling is switched off instead.
     */
    private void restartAutoScrollIfNeeded() {
        if (mBannerList != null && mBannerList.size() > 1 && bannerAdvBinding.layoutBanner.getVisibility() == View.VISIBLE) {
            mUltraViewpagerAdv.setAutoScroll(AUTO_SCROLL_INTERVAL);
        } else {
            stopAutoScroll();
        }
    }

    private void stopAutoScroll() {
        mUltraViewpagerAdv.disableAutoScroll();
    }

    /**
     * Restarts scrolling on attach, using the list that setData stored earlier.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScrollIfNeeded();
    }

    /**
     * Stops the scroll before detaching so it does not keep running for a view that is no longer
     * in a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Stores the list before the checks so that later attach calls see the same list. A non-empty
     * list shows the banner, rebuilds pages from the first advert and restarts scrolling if there
     * are at least two adverts. A null or empty list clears the adapter, hides the banner and
     * stops scrolling.
     */
    public void setData(List<Advert> list) {
        this.mBannerList = list;
        if (list != null && list.size() > 0) {
            bannerAdvBinding.layoutBanner.setVisibility(View.VISIBLE);
            mAdvAdapter.setAdvertisementList(list);
            mAdvAdapter.notifyDataSetChanged();
            // Jumps to the first page without animation, so a new list always starts at its first
            // advert.
            mUltraViewpagerAdv.setCurrentItem(0, false);
            restartAutoScrollIfNeeded();
        } else {
            mAdvAdapter.setAdvertisementList(null);
            mAdvAdapter.notifyDataSetChanged();
            bannerAdvBinding.layoutBanner.setVisibility(View.GONE);
            stopAutoScroll();
        }
    }
}
