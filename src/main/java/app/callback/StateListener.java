package app.callback;

/**
 * 状态监听回调接口
 * Interface for receiving state change notifications
 */
public interface StateListener {
    /**
     * Passes the enabled flag together with the initialSync flag.
     */
    void onStateChanged(boolean enabled, boolean initialSync);
}
