package app.callback;

import refresh.RefreshEvent;

/**
 * 事件监听器接口
 * Listener interface for handling refresh events
 */
public interface Listener {
    /**
     * Called with a refresh event to process
     *
     * @param event The refresh event
     */
    void accept(RefreshEvent event);
}
