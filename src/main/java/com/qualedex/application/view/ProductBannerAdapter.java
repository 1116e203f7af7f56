/*
 * PagerAdapter that builds one rounded, center-cropped image page per advert; tapping an image
 * opens the advert's merchant or link. The list comes from setAdvertisementList and is read both
 * when pages are created and at tap time.
 */
package com.qualedex.application.view;

import app.util.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.model.Advert;

import java.util.List;

import app.navigation.AppNavigator;
import app.helper.Analytics;
import app.config.DrawableIds;
import app.ui.ImageLoader;

/**
 * 轮播显示adapter
 */
public class ProductBannerAdapter extends PagerAdapter {

    /**
     * Must be an Activity, since the tap handler casts it for navigation.
     */
    private Context mContext;

    private List<Advert> mAdvertisementList;

    public ProductBannerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * ViewPager中要显示的view数量
     */
    @Override
    public int getCount() {
        return mAdvertisementList == null ? 0 : mAdvertisementList.size();
    }

    /**
     * Reporting every page as changed makes notifyDataSetChanged discard and rebuild all pages, so
     * a new list never shows old images.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 直接注意参数，是结合isViewFromObject用的。若instantiateItem()返回什么，这里就判断相对应的是否前面一个参数
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns a FrameLayout.
        FrameLayout view = (FrameLayout) object;
        view.removeAllViews();
        container.removeView(view); //删除页卡
    }

    /**
     * 这里用来实例化每一个显示的view
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // position is below getCount, so the list is non-null whenever the pager requests a page.
        String imgUrl = mAdvertisementList.get(position).getImage();
        FrameLayout imageLayout = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(mContext, "Store-promotion-space");

                // Looks the advert up again at tap time, so it reads whichever list is current
                // then. A merchant id takes priority over a link; an advert with neither only logs
                // the analytics event.
                Advert item = mAdvertisementList.get(position);
                if (!TextUtils.isEmpty(item.getUser_id())) {
                    AppNavigator.openMerchantById((Activity) mContext, item.getUser_id());
                } else if (!TextUtils.isEmpty(item.getLink())) {
                    AppNavigator.openWebPageWithRefresh((Activity) mContext, "", item.getLink(), true);
                }
            }
        });

        imageLayout.addView(image, new FrameLayout.LayoutParams(-1, -1));

        // Loads the advert image into the page with 12dp rounded corners.
        ImageLoader.loadRounded(mContext, image, imgUrl, DrawableIds.image_placeholder, DensityUtils.dp2px(12.0f));

        container.addView(imageLayout, new ViewGroup.LayoutParams(-1, -1));

        // Returns the page itself, which is what isViewFromObject compares against.
        return imageLayout;
    }

    /**
     * Callers must follow this with notifyDataSetChanged, as ProductAdvItemView does, for the
     * pager to pick up the new list; null gives zero pages.
     */
    public void setAdvertisementList(List<Advert> list) {
        this.mAdvertisementList = list;
    }
}
