/*
 * Shows a list of Tag items as a five-column grid. When StoreUtils.isPagedStyle() is true at
 * construction, the grid is a ViewPager2 whose pages each hold up to five tags, with a row of dot
 * indicators below; otherwise it is a single RecyclerView. Data comes in through setAdapterToList:
 * the plain grid reads it through mTagAdapter, and the pager reads its own copy mItems, which
 * PagedTagAdapter slices into pages for each PagedTagHolder's own TagAdapter. Clicks from either
 * mode reach one OnTagClickListener with the tag's position in the full list.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.helper.Analytics;
import app.navigation.StoreUtils;

import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import app.util.ConfigReader;

import java.util.ArrayList;
import java.util.List;

public class TagGridView extends FrameLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, Tag tag);
    }

    /**
     * Columns per grid row; because PAGE_SIZE is the same value, every page in paged mode fills
     * exactly one row.
     */
    private static final int SPAN = 5;
    private static final int PAGE_SIZE = 5;

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Backs the pager and getTagAt; setAdapterToList replaces it as a whole rather than editing it
     * in place.
     */
    private List<Tag> mItems = new ArrayList<>();
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    private ViewPager2 mViewPager;
    private LinearLayout mIndicatorLayout;
    private PagedTagAdapter mPagedTagAdapter;

    public TagGridView(Context context) {
        super(context);
        init(context);
    }

    public TagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTagAdapter = new TagAdapter(context);
        // Grid-mode clicks take the tag from mTagAdapter by position, while paged-mode clicks
        // resolve it through getTagAt.
        mTagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position, mTagAdapter.getItem(position));
                }
            }
        });

        // The mode is fixed here, and only that mode's views are built: mRecyclerView stays null
        // in paged mode, and mViewPager, mIndicatorLayout and mPagedTagAdapter stay null
        // otherwise.
        if (StoreUtils.isPagedStyle()) {
            initPagedView();
        } else {
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN));
            mRecyclerView.addItemDecoration(new TagGridItemDecoration(getContext(), 15, SPAN));
            mRecyclerView.setAdapter(mTagAdapter);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the grid spans the width and grows
            // with its rows.
            addView(mRecyclerView, new FrameLayout.LayoutParams(-1, -2));
        }
    }

    private void initPagedView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        mViewPager = new ViewPager2(mContext);
        mPagedTagAdapter = new PagedTagAdapter();
        mViewPager.setAdapter(mPagedTagAdapter);
        // The pager gets a fixed 80dp height, and the indicator row below it gets 12dp.
        root.addView(mViewPager, new LinearLayout.LayoutParams(-1, dipToPx(mContext, 80)));

        mIndicatorLayout = new LinearLayout(mContext);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        root.addView(mIndicatorLayout, new LinearLayout.LayoutParams(-1, dipToPx(mContext, 12)));

        // The dots are rebuilt on every page change so that the enabled dot follows the selected
        // page.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(mPagedTagAdapter.getItemCount(), position);
            }
        });

        addView(root, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Rebuilds one 6dp dot per page with 3dp margins on each side, enabling only the dot at
     * currentPosition; with zero or one page, the row is hidden instead.
     */
    private void updateIndicators(int pageCount, int currentPosition) {
        if (mIndicatorLayout == null) return;
        mIndicatorLayout.removeAllViews();
        if (pageCount <= 1) {
            mIndicatorLayout.setVisibility(GONE);
            return;
        }
        mIndicatorLayout.setVisibility(VISIBLE);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(DrawableIds.indicator_dot);
            dot.setEnabled(i == currentPosition);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipToPx(mContext, 6), dipToPx(mContext, 6));
            params.setMarginStart(dipToPx(mContext, 3));
            params.setMarginEnd(dipToPx(mContext, 3));
            mIndicatorLayout.addView(dot, params);
        }
    }

    private int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(TagAdapter adapter) {
        // In paged mode there is no grid RecyclerView, so a supplied adapter is ignored.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setAdapter(adapter);
        mTagAdapter = adapter;
        mTagAdapter.notifyDataSetChanged();
    }

    public void setAdapterToList(List<Tag> list) {
        // mItems gets its own copy, so later changes to the caller's list do not reach the pages
        // or getTagAt.
        mItems = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // The caller's list goes to mTagAdapter in both modes, although in paged mode that adapter
        // is not attached to any view.
        mTagAdapter.setList(list);
        mTagAdapter.notifyDataSetChanged();
        if (mPagedTagAdapter != null) {
            mPagedTagAdapter.notifyDataSetChanged();
            int pageCount = mPagedTagAdapter.getItemCount();
            // Keeps the pager in range after the list shrinks, e.g. on page index 2 with the list
            // cut to 6 items gives 2 pages, so the pager jumps to index 1 without animation; with
            // 0 pages nothing is moved and the dots are hidden.
            if (pageCount > 0 && mViewPager.getCurrentItem() >= pageCount) {
                mViewPager.setCurrentItem(pageCount - 1, false);
            }
            updateIndicators(pageCount, mViewPager.getCurrentItem());
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    /**
     * Returns null and reports an error through Analytics, with the item count, the position and
     * mItems as JSON, when position is past the end of mItems.
     */
    public Tag getTagAt(int position) {
        if (mItems.size() <= position) {
            String s = "首页功能区点击异常：TagAdapter dataCount" + mItems.size() + "  position:" + position + "   data:" + ConfigReader.toJson(mItems);
            Analytics.onError(mContext, s);
            return null;
        }
        return mItems.get(position);
    }

    private class PagedTagAdapter extends RecyclerView.Adapter<PagedTagHolder> {
        @Override
        public int getItemCount() {
            // Ceiling division: 12 tags give (12 + 4) / 5 = 3 pages, and an empty list gives 0.
            return (mItems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public PagedTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView pageRecyclerView = new RecyclerView(mContext);
            pageRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            pageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN));
            // Each page is a nested grid inside the pager, so its own nested scrolling is turned
            // off.
            pageRecyclerView.setNestedScrollingEnabled(false);
            pageRecyclerView.addItemDecoration(new TagGridItemDecoration(mContext, 15, SPAN));
            return new PagedTagHolder(pageRecyclerView);
        }

        @Override
        public void onBindViewHolder(PagedTagHolder holder, int position) {
            int from = position * PAGE_SIZE;
            // The last page may be short, e.g. page 2 of 12 tags takes from 10 to min(15, 12) =
            // 12, which is two tags.
            int to = Math.min(from + PAGE_SIZE, mItems.size());
            holder.bind(mItems.subList(from, to), from);
        }
    }

    private class PagedTagHolder extends RecyclerView.ViewHolder {
        private final TagAdapter pageAdapter;
        /**
         * Index in mItems of this page's first tag, set on each bind so that click positions can
         * be mapped back to the full list.
         */
        private int pageStart;

        PagedTagHolder(RecyclerView recyclerView) {
            super(recyclerView);
            pageAdapter = new TagAdapter(mContext);
            pageAdapter.setOnItemClickListener((itemView, position) -> {
                if (mOnTagClickListener != null) {
                    // Converts a position within the page to a position in the full list, e.g. the
                    // fourth tag (position 3) on page 1 gives 5 + 3 = 8.
                    int adapterPosition = pageStart + position;
                    mOnTagClickListener.onTagClick(adapterPosition, getTagAt(adapterPosition));
                }
            });
            recyclerView.setAdapter(pageAdapter);
        }

        void bind(List<Tag> list, int start) {
            pageStart = start;
            // subList is a view onto mItems, so the page receives its own copy of the slice.
            pageAdapter.setList(new ArrayList<>(list));
            pageAdapter.notifyDataSetChanged();
        }
    }

    public class TagAdapter extends BaseRecyclerAdapter<Tag> {
        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return LayoutIds.item_tag_grid;
        }


        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Tag data) {
            holder.setText(ViewIds.tag_title, data.title);
            // An icon URL takes precedence, and the local resource id res is used only when icon
            // is null or empty.
            if (TextUtils.isEmpty(data.icon)) {
                holder.setImageResource(ViewIds.tag_icon, data.res);
            } else {
                holder.setImageUrl(ViewIds.tag_icon, data.icon);
            }
        }
    }

    public class TagGridItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;
        private int mSpan;

        public TagGridItemDecoration(Context context, int space, int span) {
            mSpace = dipToPx(context, space);
            mSpan = span;
        }

        private int dipToPx(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            outRect.bottom = mSpace;
            // Every cell gets bottom spacing, but only the first row (positions below mSpan) also
            // gets top spacing, so rows are separated by a single gap.
            if (position < mSpan) {
                outRect.top = mSpace;
            }
        }
    }


    /**
     * One grid entry: the first constructor sets a drawable resource and a title, the second sets
     * a title and an icon URL, and data, type and is_show_category are only carried here and not
     * read by this view.
     */
    public static class Tag {
        public int res;
        public String title;
        public String icon;
        public String data;
        public String type;

        public boolean is_show_category;

        public Tag(int res, String title) {
            this.res = res;
            this.title = title;
        }

        public Tag(String title, String icon) {
            this.title = title;
            this.icon = icon;
        }

    }

}
