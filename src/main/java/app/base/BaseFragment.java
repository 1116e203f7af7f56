/*
 * Gives fragments a shared base that forwards loading-dialog and toast calls to the hosting
 * context when that context implements BaseView, and drops them while no such host is attached.
 * The host is captured in onAttach and cleared in onDetach, and optional event-bus registration
 * follows the same pair when a subclass enables it. onStop and onDestroyView both dismiss the
 * loading dialog and cancel any pending TaskRunner task. Permission results for request code 1 go
 * either to handlePermissionDenied or to onPermissionsGranted.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evrafen.basic.base.AppContext;

import contract.BaseView;

import event.MessageListener;

import java.util.ArrayList;
import java.util.List;

import app.ui.TaskRunner;

public abstract class BaseFragment extends Fragment implements BaseView, MessageListener {
    /**
     * Set in onAttach only when the context implements BaseView and reset to null in onDetach;
     * every forwarding method checks it, so calls outside that window do nothing.
     */
    private BaseView host;
    private TaskRunner.Task pendingTask = null;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    private Handler mainHandler = new Handler();

    public BaseFragment() {
        super();
    }

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    /**
     * Subclasses return true to be registered with the app event bus between onAttach and
     * onDetach; the value must not change between the two, or the unregister will not match the
     * register.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * The cancel runs later on mainHandler rather than inline, so pendingTask is read again when
     * the runnable executes; if nothing is pending at call time, nothing is posted.
     */
    public void cancelPendingTask() {
        if (pendingTask != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TaskRunner.cancel(pendingTask);
                    pendingTask = null;
                }
            });
        }
    }

    /**
     * Runs the runnable at once on the main thread, otherwise posts it to the app-wide main
     * handler, so whether it finishes before this method returns depends on the calling thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            AppContext.getMainHandler().post(runnable);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (host != null) {
            host.dismissLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (host != null) {
            host.showLoadingDialog(message, cancelable, cancelListener);
        }
    }

    public void showLoadingMessage(CharSequence message, boolean cancelable) {
        showLoadingDialog(message, cancelable, null);
    }

    /**
     * Resolves the string through the fragment, so this variant needs the fragment attached, while
     * showLoadingMessage takes the text directly.
     */
    public void showLoadingDialogRes(int messageResId, boolean cancelable) {
        showLoadingDialog(getString(messageResId), cancelable, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new StringBuilder().append("onActivityCreated ").append(this.getClass().getSimpleName()).append(" tag = ")
                .append(getTag());
    }

    @Override
    public void onAttach(Context context) {
        new StringBuilder().append("onAttach ").append(this.getClass().getSimpleName()).append(" tag = ").append(getTag());
        super.onAttach(context);
        // Registration happens after super.onAttach; onDetach undoes it under the same check.
        if (isEventBusEnabled()) {
            AppContext.getEventBus().register(this);
        }
        if (context instanceof BaseView) {
            host = (BaseView) context;
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        cancelPendingTask();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isEventBusEnabled()) {
            AppContext.getEventBus().unregister(this);
        }
        host = null;
    }

    /**
     * Reports every message as not consumed; subclasses override it to handle event-bus messages.
     */
    @Override
    public boolean onMessage(int what, int arg1, int arg2, Object obj, Bundle extras) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append("onPause ").append(this.getClass().getSimpleName()).append(" tag = ").append(getTag());
    }

    /**
     * Returning true tells onRequestPermissionsResult that the subclass handled the denial, which
     * suppresses the default toast.
     */
    protected boolean handlePermissionDenied(String[] permissions) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is processed; other codes reach the superclass alone.
        if (requestCode == 1) {
            List<String> deniedPermissions = new ArrayList<>();
            int i = 0;
            while (i < grantResults.length) {
                // -1 is PackageManager.PERMISSION_DENIED; permissions and grantResults are read at
                // the same index.
                if (grantResults[i] == -1) {
                    deniedPermissions.add(permissions[i]);
                }
                i++;
            }
            // Any single denial skips onPermissionsGranted, e.g. results {0, -1} deny only the
            // second permission and take the denial path; an empty result array goes straight to
            // onPermissionsGranted.
            if (!deniedPermissions.isEmpty()) {
                String[] deniedArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                if (!handlePermissionDenied(deniedArray)) {
                    toast("未获得指定权限");
                    return;
                }
                return;
            }
            onPermissionsGranted();
        }
    }

    protected void onPermissionsGranted() {
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append("onResume ").append(this.getClass().getSimpleName()).append(" tag = ").append(getTag());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new StringBuilder().append("onSaveInstanceState ").append(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // The dialog and the pending task are cleared before super.onStop; onDestroyView does the
        // same.
        dismissLoadingDialog();
        cancelPendingTask();
        super.onStop();
        new StringBuilder().append("onStop ").append(this.getClass().getSimpleName()).append(" tag = ").append(getTag());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        new StringBuilder().append("onViewStateRestored ").append(this.getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new StringBuilder().append("setUserVisibleHint ====== ").append(this.getClass().getSimpleName())
                .append(" ========== ").append(isVisibleToUser);
    }

    @Override
    public void toast(CharSequence message) {
        if (host != null) {
            host.toast(message);
        }
    }

    /**
     * Resolves the string through the application context, so unlike showLoadingDialogRes it works
     * while detached, although the toast still needs a host.
     */
    public void toastRes(int messageResId) {
        String message = AppContext.getContext().getString(messageResId);
        toast(message);
    }
}
