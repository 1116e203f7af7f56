/*
 * A merchant search screen in which text typed in the action bar box triggers suggestion requests,
 * at most one per 1000 ms, and the results fill a RecyclerView. An empty box shows the tag area
 * instead. Every way of picking a keyword goes through startSearch: the confirm button, a history
 * tag, a hot or popularity tag, or a suggestion row. startSearch opens MerchantSearchActivity,
 * records the keyword in the history and clears the box. The history is a JSON list of strings
 * stored under one preference key; onResume reloads it, and saveHistory or clearHistory rewrites
 * or removes it. The watcher and requestSuggestions use the views and adapter that initView
 * creates after installing the watcher.
 */
package com.qualedex.application.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Suggest;
import com.qualedex.application.ui.adapter.SearchSuggestAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.merchant.MerchantSearchActivity;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.application.view.TagGridKeywordView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import util.JsonUtils;
import util.PreferenceHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import navigation.ActivityNavigator;

import network.ApiRequest;
import network.RequestCallback;

import api.SuggestRequest;

/**
 * 商户搜索页面
 */
public class SearchMerchantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Swaps visibility with suggestRecyclerView in requestSuggestions, so only one of the two is
     * ever shown.
     */
    private LinearLayout searchTagsLayout;

    private LinearLayout historyLayout;
    private ImageView deleteButton;
    private TagCloudFullView historyTagView;

    private LinearLayout hotKeywordLayout;
    private TagGridKeywordView hotKeywordView;

    private LinearLayout popularityLayout;
    private TagGridKeywordView popularityView;

    private SearchSuggestAdapter mSuggestAdapter;
    private RecyclerView suggestRecyclerView;
    /**
     * Time of the last accepted text change, shared by the watcher and pendingSuggest; it starts
     * at 0, so the first keystroke always passes the throttle.
     */
    private long lastSearchTime;
    /**
     * Reads the edit box when it runs, not when it was posted, so a delayed request sends the
     * latest text rather than the text of the change that scheduled it.
     */
    private final Runnable pendingSuggest = new Runnable() {
        @Override
        public void run() {
            lastSearchTime = System.currentTimeMillis();
            requestSuggestions(actionBar.getEditText());
        }
    };

    /**
     * Only read by initData to jump straight to the search result; it is never put into the edit
     * box.
     */
    private String keyword;
    private ActionBarEditTextLayout actionBar;

    /**
     * Null until the first load of a stored value or the first save; it keeps keywords oldest
     * first, with no duplicates.
     */
    private List<String> historyList;

    @Override
    protected void parseIntent() {
        keyword = getIntent().getStringExtra("p_keyword");
    }

    @Override
    protected int getLayoutId() {
        // The content view is set by setContentView in initView, after the action bar layout is
        // installed.
        return 0;
    }

    /**
     * Opens the merchant result page, records the keyword in history, then empties the edit box.
     * Emptying the box fires the text watcher, which passes "" to requestSuggestions and brings
     * the tag layout back, at once or when the 1000 ms throttle ends.
     */
    private void startSearch(String keyword) {
        Intent intent = new Intent(SearchMerchantActivity.this, MerchantSearchActivity.class);
        intent.putExtra("p_keyword", keyword);
        startActivity(intent);

        saveHistory(keyword);

        actionBar.setEditText("");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        // The list can still be null when nothing was stored and nothing has been searched yet.
        if (historyList != null) {
            historyList.clear();
        }
        PreferenceHelper.remove("history_merchant_keyword");
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Empty text clears the adapter and shows the tag area. Other text hides the tags, shows the
     * list and sends a SuggestRequest; on success the adapter's list is replaced. A failure leaves
     * the previous suggestions on screen.
     */
    private void requestSuggestions(String keyword) {
        // Also true for null, so a null keyword takes the same path as "".
        if (TextUtils.isEmpty(keyword)) {
            //更新数据
            mSuggestAdapter.getList().clear();
            mSuggestAdapter.notifyDataSetChanged();

            searchTagsLayout.setVisibility(View.VISIBLE);
            suggestRecyclerView.setVisibility(View.GONE);
            return;
        }

        searchTagsLayout.setVisibility(View.GONE);
        suggestRecyclerView.setVisibility(View.VISIBLE);

        ApiRequest<List<Suggest>> request = new SuggestRequest(keyword);
        request.setCallback(new RequestCallback<List<Suggest>>() {
            @Override
            public void onSuccess(List<Suggest> dataModel) {
                //更新数据
                mSuggestAdapter.setList(dataModel);
                mSuggestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
        request.execute(this);
    }

    @Override
    protected void initData() {
        // Both keyword grids are hidden here, so the tag area shows only the history section.
        hotKeywordLayout.setVisibility(View.GONE);
        popularityLayout.setVisibility(View.GONE);
        // A launch with p_keyword goes straight to the search result page through
        // ActivityNavigator.
        if (!TextUtils.isEmpty(keyword)) {
            ActivityNavigator.openSearchResult(getContext(), keyword);
        }
    }

    @Override
    protected void initView() {
        actionBar = new ActionBarEditTextLayout(this);
        actionBar.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty box only shows a toast; no search is started and no history is written.
        actionBar.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = actionBar.getEditText();
                if (!TextUtils.isEmpty(keyword)) {
                    startSearch(keyword);
                } else {
                    showToast("请输入搜索关键字");
                }
            }
        });
        actionBar.setKeywordChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                long curTime = System.currentTimeMillis();
                // A change within 1000 ms of the last accepted one is sent once that second ends.
                // For example, typing "ab" within 300 ms requests "a" at once and "ab" 700 ms later.
                actionBar.removeCallbacks(pendingSuggest);
                if (curTime - lastSearchTime > 1000) {
                    lastSearchTime = curTime;
                    requestSuggestions(s.toString());
                } else {
                    actionBar.postDelayed(pendingSuggest, 1000 - (curTime - lastSearchTime));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setActionBarLayout(actionBar);

        // Every findViewById below depends on this layout, so it must come before them.
        setContentView(R.layout.activity_search);

        searchTagsLayout = (LinearLayout) findViewById(R.id.layout_search_tags);

        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        historyTagView = (TagCloudFullView) findViewById(R.id.rv_history);
        historyTagView.setOnTagClickListener(new TagCloudFullView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos) {
                // pos indexes historyList, the same list that loadHistory passed to the tag view.
                String keyword = historyList.get(pos);
                startSearch(keyword);
            }
        });
        hotKeywordLayout = (LinearLayout) findViewById(R.id.layout_hot_keyword);
        hotKeywordView = (TagGridKeywordView) findViewById(R.id.tg_hot_keyword);
        hotKeywordView.setOnTagClickListener(new TagGridKeywordView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos, String tag) {
                startSearch(tag);
            }
        });
        popularityLayout = (LinearLayout) findViewById(R.id.layout_popularity);
        popularityView = (TagGridKeywordView) findViewById(R.id.tg_popularity);
        popularityView.setOnTagClickListener(new TagGridKeywordView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos, String tag) {
                startSearch(tag);
            }
        });

        mSuggestAdapter = new SearchSuggestAdapter(this);
        mSuggestAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The suggestion's name becomes the keyword, so choosing it is saved to history
                // like typed text.
                String keyword = mSuggestAdapter.getItem(position).getName();
                startSearch(keyword);
            }
        });
        suggestRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestRecyclerView.setAdapter(mSuggestAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            clearHistory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadHistory();
    }

    /**
     * 读取历史记录
     */
    private void loadHistory() {
        // When nothing is stored, the list held in memory is kept. After clearHistory that list is
        // empty, so the section stays hidden.
        String json = PreferenceHelper.getString("history_merchant_keyword");
        if (!TextUtils.isEmpty(json)) {
            // Each resume replaces the in-memory list with the stored one.
            historyList = JsonUtils.fromJson(json, String.class);
        }
        if (historyList != null && historyList.size() > 0) {
            historyTagView.setSearchHistoryTagList(historyList);

            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void saveHistory(String name) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyList.add(name);
        //去重
        LinkedHashSet hashSet = new LinkedHashSet<>(historyList);
        historyList.clear();
        historyList.addAll(hashSet);
        //超过20个移除第一个
        if (historyList.size() > 20) {
            historyList.remove(0);
        }

        //保存搜索历史
        String json = JsonUtils.toJson(historyList);
        PreferenceHelper.putString("history_merchant_keyword", json);
    }
}
