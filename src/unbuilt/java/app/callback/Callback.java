package app.callback;

import refresh.RefreshEvent;

/**
 * 通用回调接口，用于处理刷新事件
 * Interface for handling refresh events
 */
public interface Callback {
    /**
     * Takes one refresh event, with the same shape as Listener.accept.
     */
    void accept(RefreshEvent event);
}
