/*
 * Sectioned RecyclerView adapter that shows products grouped by ProductDateGroup. Each group
 * yields a header showing its title, then one row per product. No section gets a footer, since
 * hasFooterInSection returns false for every section. Data arrives through setList, which only
 * stores the reference and makes no notify call. Taps on a row or on its "more" icon pass the
 * bound product to an optional OnProductClickListener. Every product image is drawn as a square
 * whose side, itemSize, is computed once in the constructor.
 */
package com.qualedex.application.ui.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.h_2;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.follow.viewholders.CountFooterViewHolder;
import com.qualedex.application.ui.follow.viewholders.CountHeaderViewHolder;
import com.qualedex.application.ui.follow.viewholders.CountItemViewHolder;
import com.qualedex.application.util.EmptyViewFactory;
import com.qualedex.application.util.ImageLoader;
import com.qualedex.application.widget.RoundedCornersTransformation;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import grouping.ProductDateGroup;
import app.util.DensityUtils;
import imaging.ResourceHelper;

import java.util.List;

/**
 * Section Adapter
 */
public class CountSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, CountItemViewHolder, CountFooterViewHolder> {

    private Context context;
    private OnProductClickListener clickListener;
    private List<ProductDateGroup> sections;
    /**
     * Side length in pixels of each square product image, fixed at construction.
     */
    private int itemSize;

    public CountSectionAdapter(Context context) {
        this.context = context;
        // A third of the screen width left after 16dp on each side: on a 1080px-wide screen where
        // 32dp converts to 96px, this gives (1080 - 96) / 3 = 328.
        itemSize = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(16 * 2)) / 3;
    }

    @Override
    protected int getSectionCount() {
        // A null list means zero sections, so nothing renders before setList is called.
        return sections == null ? 0 : sections.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Reads sections without a null check and relies on being asked only for indices below
        // getSectionCount. A group whose product list is null contributes zero rows.
        List<Product> list = sections.get(section).getProducts();
        return list == null ? 0 : list.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup consumer, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, consumer, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup consumer, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, consumer, false);
        return new CountFooterViewHolder(view);
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup consumer, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.adapter_my_browse_product, consumer, false);
        return new CountItemViewHolder(context, view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, int section) {
        holder.bind(sections.get(section).getTitle());
    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
        // The label uses a 1-based number, so section 0 reads "Footer 1".
        holder.bind("Footer " + (section + 1));
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, int section, int row) {
        // The product is captured as final, so both click listeners below report the product bound
        // at this moment. A later rebind of the holder installs new listeners.
        final Product product = sections.get(section).getProducts().get(row);
        // The name cell joins brand and article number with "&".
        holder.setText(R.id.tv_name, product.getBrand() + "&" + product.getArticle_number());
        holder.setText(R.id.tv_price, EmptyViewFactory.formatPrice(product.getPrice()));

        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        // Replacing the layout params on every bind forces the image view to the itemSize square,
        // whatever the inflated layout declared.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

        h_2 options = ResourceHelper.getPlaceholderRequest(R.mipmap.global_default);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.TOP);
        // The corner transformation and the itemSize dimensions are applied to the placeholder
        // request through k0 and V before the image load uses it.
        options.k0(transformation);
        options.V(itemSize, itemSize);
        ImageLoader.load(context, imageView, product.getIndex_image(), options);

        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional: with none set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onMoreClick(product);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(product);
                }
            }
        });
    }

    public void setList(List<ProductDateGroup> sections) {
        // Only the reference is stored and no notify call is made here.
        this.sections = sections;
    }

    protected LayoutInflater getLayoutInflater() {
        // A fresh inflater is obtained from the stored context on each call.
        return LayoutInflater.from(context);
    }

    public void setOnProductClickListener(OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnProductClickListener {

        void onMoreClick(Product product);

        void onItemClick(Product product);
    }
}
