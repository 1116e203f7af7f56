package app.callback;

import android.content.Context;

import refresh.Player;
import refresh.RefreshEvent;

/**
 * 播放器组件工厂接口
 * Interface for creating player components
 */
public interface ComponentFactory {
    /**
     * Builds a Player for the given context and refresh event.
     */
    Player create(Context context, RefreshEvent event);
}
