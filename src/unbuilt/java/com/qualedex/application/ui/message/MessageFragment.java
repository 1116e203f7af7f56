/*
 * Shows the stored messages of one type and reloads them whenever the message content changes.
 * newInstance writes the type into the arguments, and parseArguments reads it back into
 * messageType for every query. initData registers a content observer and does the first load, and
 * the observer reloads the list from then on. onDestroy unregisters that observer. Tapping an item
 * marks it read, then opens either a native detail screen or a web page, depending on whether the
 * message has a URL.
 */
package com.qualedex.application.ui.message;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.ui.adapter.MessageAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.util.EmptyViewFactory;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import java.util.List;

import u4.ActivityNavigator;

import v4.MessageRepository;
import v4.MessageUri;

public class MessageFragment extends BaseListFragment<MessageEntry> {

    /**
     * The "type" key must match the one parseArguments reads back.
     */
    public static MessageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int messageType;

    /**
     * The observer is kept in a field so that onDestroy can unregister the same instance that was
     * registered.
     */
    private ContentObserver observer;

    private void registerObserver() {
        // new Handler() binds to the calling thread's looper, so onChange and the reload it
        // triggers run on that thread rather than on a binder thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadMessages();
            }
        };
        // Passing true for notifyForDescendants means changes to any URI under CONTENT_URI also
        // trigger a reload.
        getActivity().getContentResolver().registerContentObserver(MessageUri.CONTENT_URI, true, observer);
    }

    /**
     * The whole list is queried synchronously, and its own size is passed as the total count.
     */
    public void loadMessages() {
        List<MessageEntry> datas = MessageRepository.queryMessages(getActivity(), messageType);
        onLoadSuccess(datas, datas.size());
    }

    @Override
    protected void initData() {
        registerObserver();
        loadMessages();
    }

    @Override
    protected void initView() {
        super.initView();
        // Both pull-to-refresh and load-more are off, so after the first load the list changes
        // only through the observer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayout.VERTICAL, 8));
        listWrapper.setEmptyView(EmptyViewFactory.createEmptyView(getActivity(), "暂无消息", null, null));
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageEntry msg = listAdapter.getItem(position);
        MessageRepository.markAsRead(msg);
        // A null or empty URL shows title and content natively; any other URL opens a web view
        // with an empty title.
        if (TextUtils.isEmpty(msg.getUrl())) {
            ActivityNavigator.startMessageDetailActivity(getActivity(), msg.getTitle(), msg.getContent());
        } else {
            ActivityNavigator.startWebViewActivity(getActivity(), "", msg.getUrl());
        }
    }

    @Override
    protected void loadData(int page) {
        // The page number is ignored, and every call reloads the full list.
        loadMessages();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MessageAdapter(getActivity());
    }

    @Override
    protected void parseArguments() {
        // Bundle.getInt returns 0 when the key is absent.
        messageType = getArguments().getInt("type");
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
