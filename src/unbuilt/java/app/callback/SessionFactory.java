package app.callback;

import android.content.Context;

import refresh.RefreshEvent;
import refresh.Session;

/**
 * 根据刷新事件创建会话的工厂接口
 * Factory for creating Session instances based on refresh events
 */
public interface SessionFactory {
    /**
     * Builds a Session for the given context and refresh event.
     */
    Session create(Context context, RefreshEvent event);
}
