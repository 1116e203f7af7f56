package app.callback;

import refresh.RefreshEvent;
import transition.Transition;

/**
 * 状态转换回调接口
 * Callback interface for handling state transitions
 */
public interface TransitionListener {
    /**
     * Called with a refresh event and two transition states.
     *
     * @param event         The refresh event
     * @param currentState  The current transition state
     * @param nextState     The next transition state
     */
    void accept(RefreshEvent event, Transition currentState, Transition nextState);
}
