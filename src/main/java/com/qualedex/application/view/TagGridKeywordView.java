/*
 * Shows a list of tag strings as a four-column grid inside a frame layout, and reports a tap on a
 * tag to one listener with its position and text. Each constructor calls init, which builds the
 * inner adapter, routes its item clicks to the listener field, and adds a RecyclerView with a grid
 * layout manager and a spacing decoration. setTagList and setSearchTagList pass lists to whichever
 * adapter is current, and getTagAt reads from that same adapter.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.recyclerview.BaseRecyclerAdapter;
import app.helper.Analytics;
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 *
 * 标签关键字
 */
public class TagGridKeywordView extends FrameLayout {

    /**
     * Column count shared by the grid layout manager and the spacing decoration, so both agree on
     * how many tags sit in one row.
     */
    private static final int SPAN = 4;

    private RecyclerView mRecyclerView;

    private TagAdapter mTagAdapter;

    private Context mContext;

    private OnTagClickListener mOnTagClickListener;

    public TagGridKeywordView(Context context) {
        super(context);
        init(context);
    }

    public TagGridKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGridKeywordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //适配器
        mTagAdapter = new TagAdapter(context);
        mTagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The count check drops clicks past the data, e.g. position 5 with 5 items does
                // nothing. The listener field is read at click time, so it can be set after
                // construction.
                if (mOnTagClickListener != null && mTagAdapter.getDataCount() > position){
                    mOnTagClickListener.onTagClick(position, mTagAdapter.getItem(position));
                }
            }
        });

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), SPAN, 15, false));
        mRecyclerView.setAdapter(mTagAdapter);
        // Width fills the frame and height wraps the content, so the view grows with the number of
        // rows.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The click listener set in init stays on the old adapter. The new adapter forwards no clicks
     * to OnTagClickListener unless it has its own listener. setTagList and getTagAt then use the new
     * adapter.
     */
    public void setAdapter(TagAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        this.mTagAdapter = adapter;
        mTagAdapter.notifyDataSetChanged();
    }

    public void setTagList(List<String> list)   {
        mTagAdapter.setList(list);
    }

    public void setSearchTagList(List<String> list)   {
        // Switches the adapter to the search layout before giving it the list; nothing in this
        // class switches it back, so later setTagList calls keep that layout.
        mTagAdapter.setType(1);
        mTagAdapter.setList(list);
    }

    /**
     * The tag at a position. Out-of-range positions and null items give "".
     */
    public String getTagAt(int position){
        if (mTagAdapter.getDataCount() > position) {
            String item = mTagAdapter.getItem(position);
            if (item == null) {
                // Only an in-range position whose item is null reaches this report; out-of-range
                // positions return "" without logging.
                Analytics.onError(getContext(), "数组越界异常：position：" + position + "  mTagAdapter.getDataCount():" + mTagAdapter.getDataCount());
                return "";
            }
            return item;
        }
        return "";
    }

    public interface OnTagClickListener {

        void onTagClick(int position, String tag);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public class TagAdapter extends BaseRecyclerAdapter<String> {

        /**
         * 0 by default, which selects the keyword item layout; 1 selects the search item layout.
         */
        private int mType;

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            if(mType == 1){
                return R.layout.adapter_search_hot_item;
            }
            return R.layout.adapter_tag_keyword_item;
        }

        public void setType(int type)   {
            mType = type;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder viewHolder, String data) {
            TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
            // Null or empty strings show "--" so the cell is never blank.
            if (TextUtils.isEmpty(data)) {
                tvContent.setText("--");
                return;
            }
            tvContent.setText(data);
        }
    }

}
