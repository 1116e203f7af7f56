/*
 * Interleaves advert and banner rows with product items in one grid. Products are the base data,
 * and setItems supplies the inserted rows. getItem maps each position so that the first slot of
 * every block of five holds the next inserted row while rows remain, and every other slot holds
 * the next product. getItemCount, the view types and the span lookup all go through that mapping.
 * Products take one grid column, while advert and banner rows span the full width.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.view.ProductAdvItemView;
import com.qualedex.application.view.ProductBannerItemView;
import com.qualedex.application.view.ProductItemView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import e5.HomeListItem;

import java.util.List;

public class HomeProductListAdapter extends RecyclerViewAdapter<HomeListItem> {

    /**
     * This equals the size of the list given to setItems and stays 0 until it is called.
     */
    private int advRowCount;
    private List<HomeListItem> items;

    @Override
    public HomeListItem getItem(int position) {
        // With no inserted rows, positions map straight to products.
        if (advRowCount == 0) {
            return super.getItem(position);
        }
        // 每 5 个位置的第一个插入一条广告/轮播，直到广告用完
        int col = position % 5;
        int row = position / 5;
        // Example with advRowCount 2: position 0 gives items[0], positions 1 to 4 give products 0
        // to 3, and position 5 gives items[1]. Position 10, in row 2, no longer gets an inserted
        // row.
        if (col == 0 && row < advRowCount) {
            return items.get(row);
        }
        int idx = 0;
        if (advRowCount > row) {
            // While inserted rows remain, the product index skips one inserted row for each block
            // up to and including this one. Position 6 gives 6 - 1 - 1 = 5 - 1 = 4.
            idx = position - row - 1;
        } else {
            // Once the rows run out, every inserted row lies before this position. Position 10
            // with 2 rows gives product 8.
            idx = position - advRowCount;
        }
        return super.getItem(idx);
    }

    @Override
    protected int onBindItemViewResId() {
        // Views are created in code by onCreateViewHolder, not inflated from a layout id.
        return 0;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, HomeListItem data) {
        if (data.getType() == 0) {
            // 商品
            Product product = data.getProduct();
            // A nonzero state from the product manager overrides the item's follow flag: 1 means
            // followed and any other nonzero value means not followed. A state of 0 keeps the flag
            // already on the product.
            int state = K3Application.getInstance().getProductManager().getValue(product.getId());
            if (state != 0) {
                product.setFollow(state == 1);
            }
            ProductItemView productItemView = (ProductItemView) holder.getConvertView();
            productItemView.setData(data.getProduct());
            bindItemChildClickListener(holder.getView(R.id.iv_follow), holder);
        } else if (data.getType() == 2) {
            // 轮播图
            ProductBannerItemView itemView = (ProductBannerItemView) holder.getConvertView();
            itemView.setData(data.getBannerAdverts());
        } else {
            // 广告
            ProductAdvItemView itemView = (ProductAdvItemView) holder.getConvertView();
            itemView.setData(data.getFirstAdverts(), data.getSecondAdverts());
        }
    }

    public HomeProductListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the item's type, from getItemViewType. Only product views get an item
        // click listener.
        if (viewType == 0) {
            RecyclerViewHolder holder = new RecyclerViewHolder(mContext,
                    new ProductItemView(mContext));
            bindItemViewClickListener(holder.getConvertView(), holder);
            return holder;
        } else if (viewType == 2) {
            return new RecyclerViewHolder(mContext, new ProductBannerItemView(mContext));
        } else {
            return new RecyclerViewHolder(mContext, new ProductAdvItemView(mContext));
        }
    }

    /**
     * This stores the list itself, not a copy, and takes its size as the number of rows to insert.
     * It calls no notify method.
     */
    public void setItems(List<HomeListItem> items) {
        this.advRowCount = items.size();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The number of inserted rows is capped by the ad rows and by one per started group of
        // four products. For example, 12 products and 5 rows give 12 + 3 = 15 positions.
        int bannerSize = (getDataCount() + 3) / 4;
        if (bannerSize > advRowCount) {
            return getDataCount() + advRowCount;
        } else {
            return getDataCount() + bannerSize;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The span lookup is installed only when the RecyclerView already has a
            // GridLayoutManager when the adapter is attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    HomeListItem item = getItem(position);
                    return item.getType() == 0 ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }
}
