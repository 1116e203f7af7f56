/*
 * Shows two equally sized ViewPager2 carousels and advances both together on a repeating Handler
 * timer. setData stores two advert lists, gives both pagers an adapter and restarts the timer,
 * whose page count comes from mQz. The advert click path reports the click through
 * K3RetrofitBridge and then navigates: mQz entries go to a merchant or store link and mRs entries
 * go to search results. onDetachedFromWindow stops the timer.
 */
package com.qualedex.application.view;

import app.util.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Advert;

import java.util.Arrays;
import java.util.List;

import app.api.K3RetrofitBridge;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.helper.Analytics;
import app.navigation.AppNavigator;

public class ProductQZItemView extends FrameLayout {
    private Context mContext;
    ViewPager2 viewPager1,viewPager2;
    List<Advert> mQz,mRs;
    /**
     * handler and update are replaced together on each restart and cleared on detach;
     * removeCallbacks only finds update if it is the same Runnable that was posted.
     */
    Handler handler = null;
    Runnable update = null;

    public ProductQZItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductQZItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductQZItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_product_qz_item, this);
        viewPager1 = findViewById(ViewIds.viewPager1);
        viewPager2 = findViewById(ViewIds.viewPager2);


        // A third of the screen width after 38dp of spacing, and a height of 2.11 times that; on a
        // 1080px screen at density 3 this gives (1080 - 114) / 3 = 322 wide and 679 high.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(38.0F)) / 3;
        int height = (int)((width * 2.11));
        // Both pagers get the same size by editing their existing layout params.
        ViewGroup.LayoutParams layoutParams1 = viewPager1.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;

        ViewGroup.LayoutParams layoutParams2 = viewPager2.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
    }

    /**
     * Stores the advert lists for click handling, sets a SliderAdapter on both pagers, then
     * restarts auto-scroll.
     */
    public void setData(List<Advert> qz, List<Advert> rs) {
        mQz = qz;
        mRs = rs;
        List<String> images = Arrays.asList("R.drawable.image1", "R.drawable.image2");
        SliderAdapter adapter1 = new SliderAdapter(images);
        viewPager1.setAdapter(adapter1);

        Arrays.asList("R.drawable.image1", "R.drawable.image2");
        new SliderAdapter(images);
        viewPager2.setAdapter(adapter1);
        // 开始自动滚动
        startAutoScroll();
    }

    private void httpRequestAdvertisementClick(String advertId) {
        // A null or empty advert id skips the click report.
        if (TextUtils.isEmpty(advertId)) return;
        K3RetrofitBridge.requestAdvertisementClick(advertId);
    }

    /**
     * The tapped id picks the list and index: qz_item1 and qz_item2 map to mQz 0 and 1, and
     * rs_item1 to rs_item3 map to mRs 0 to 2; a size check ignores taps with no matching advert.
     */
    private void onViewClicked(View view) {
        Analytics.onEvent(getContext(), "Carousel");
        if (view.getId() == ViewIds.qz_item1) {
            if (mQz != null && mQz.size()>0) {
                startQz(mQz.get(0));
            }
        } else if (view.getId() == ViewIds.qz_item2) {
            if (mQz != null && mQz.size()>1) {
                startQz(mQz.get(1));
            }
        } else if (view.getId() == ViewIds.rs_item1) {
            if (mRs != null && mRs.size()>0) {
                startRs(mRs.get(0));
            }
        } else if (view.getId() == ViewIds.rs_item2) {
            if (mRs != null && mRs.size()>1) {
                startRs(mRs.get(1));
            }
        } else if (view.getId() == ViewIds.rs_item3) {
            if (mRs != null && mRs.size()>2) {
                startRs(mRs.get(2));
            }
        }
    }

    // 自动滚动轮播图 timer
    private void startAutoScroll() {
        // Removing the pending callback first keeps two runnables from advancing the pagers at
        // once after repeated setData calls.
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        handler = new Handler();
        update = new Runnable() {
            // The page counter lives in the Runnable, so each restart begins at 0; the modulo
            // wraps it, so with three adverts the pages run 1, 2, 0, 1.
            private int page = 0;

            @Override
            public void run() {
                page = (page + 1) % mQz.size(); // 循环滚动
                viewPager1.setCurrentItem(page, true);
                viewPager2.setCurrentItem(page, true);
                handler.postDelayed(this, 3000); // 每3秒切换一次页
            }
        };
        // The first advance comes after 3 seconds, and run then re-posts itself every 3 seconds
        // until removed.
        handler.postDelayed(update, 3000); // 延迟3秒开始滚动
    }

    private void startQz(Advert data) {
        httpRequestAdvertisementClick(data.getId());
        Activity mActivity = K3Application.getInstance().getCurrentActivity();
        // A merchant id takes priority over a link; with neither, only the click report is sent.
        if (!TextUtils.isEmpty(data.getUser_id())) {
            AppNavigator.openMerchantById(mActivity, data.getUser_id());
        } else if (!TextUtils.isEmpty(data.getLink())) {
            AppNavigator.openStoreLink(mActivity, data.getLink());
        }
    }

    private void startRs(Advert data) {
        httpRequestAdvertisementClick(data.getId());
        Activity mActivity = K3Application.getInstance().getCurrentActivity();
        AppNavigator.openSearchResults(mActivity, data.getContent());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting Runnable so it does not keep running after the view leaves the
        // window.
        if (handler != null) {
            handler.removeCallbacks(update);
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    // 轮播图适配器
    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

        private List<String> images;

        public SliderAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(SliderViewHolder holder, int position) {
            // Each entry is passed through Integer.parseInt and used as a drawable resource id.
            holder.imageView.setImageResource(Integer.parseInt(images.get(position)));
        }

        @Override
        public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_slider_image, parent, false);
            return new SliderViewHolder(view);
        }

        class SliderViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            SliderViewHolder(View view) {
                super(view);
                imageView = view.findViewById(ViewIds.image_view);
            }
        }
    }
}
