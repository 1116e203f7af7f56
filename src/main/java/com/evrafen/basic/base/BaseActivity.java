package com.evrafen.basic.base;

import app.util.DensityUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import contract.BaseView;
import contract.PermissionCallback;
import contract.PermissionRequest;
import app.dialog2.ConfirmDialog;
import app.dialog2.InfoDialog;
import app.event.EventBus;
import event.MessageListener;
import com.qualedex.application.R;
import androidx.core.graphics.ColorUtils;
import app.ui.LoadingDialog;
import app.ui.PermissionUtils;
import app.ui.StatusBarUtils;
import app.ui.TaskRunner;
import app.ui.TopSnackBar;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, MessageListener {

    /**
     * Set to this activity in onCreate and null before then.
     */
    protected Context context;


    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * posted work runs on that thread's looper. Loading-dialog and pop-window work is posted here.
     */
    protected Handler baseHandler = new Handler();

    /**
     * A single loading dialog, reused across show calls until dismissLoadingDialog sets it back to
     * null. While it lives, it keeps the cancelable flag and cancel listener of the call that
     * created it.
     */
    protected LoadingDialog circularProgressDialog;

    /**
     * Created lazily by initLoadingPopWindow. closePopWindow sets it back to null, and that also
     * happens when the window is dismissed.
     */
    private TaskRunner.ProgressPopWindow mProgressPopWindow = null;

    /**
     * True between onPause and onResume. It is read through isPaused().
     */
    protected boolean mIsPaused = false;

    /**
     * Written by setupActionBar. When true, onOptionsItemSelected treats the home item as a back
     * press.
     */
    private boolean homeAsBack = false;

    /**
     * Only when this is true and titleView exists do setTitle and getActionTitle use the toolbar's
     * centered TextView instead of the action bar title.
     */
    private boolean centerTitle = false;

    /**
     * The TextView with id toolbarTitle inside the toolbar. It is cleared to null when
     * setupActionBar runs without centering.
     */
    private TextView titleView;

    /**
     * Compared as a string against getClass().getName(), so only a view whose runtime class is
     * exactly this one matches, never a subclass.
     */
    private static final String MATERIAL_APP_BAR_CLASS_NAME = "com.google.android.material.appbar.AppBarLayout";

    /**
     * These switches are read at every inset dispatch by handleWindowInsets and
     * applyXmlFitsSystemWindows; by default only the top inset is applied to the root. Change them
     * through configureEdgeToEdge so that insets are dispatched again with the new values.
     */
    private boolean enableEdgeToEdge = true;
    private boolean applyTopInsets = true;
    private boolean applyBottomInsets = false;
    private boolean applyLeftInsets = false;
    private boolean applyRightInsets = false;

    /**
     * The explanation dialog shown alongside the system permission prompt. There is at most one;
     * it is dismissed when the result arrives or when the activity is destroyed.
     */
    private Dialog permissionTipsDialog;

    /**
     * A single slot: a new request that finds missing permissions overwrites any action left here
     * by an earlier request still waiting for an answer.
     */
    private Runnable pendingPermissionGrantedAction;

    /**
     * Set once setupActionBar finds a toolbar. Until then handleWindowInsets does not look the
     * toolbar up and pads the root's top itself.
     */
    private boolean hasToolbarSetup = false;

    /**
     * Holds a view's padding as it was before any inset was added, kept in the view's
     * base_initial_padding tag so each pass starts from the original. Example: top padding 16 with
     * a 63 px status bar gives 79 on every pass, not 142 on the second.
     */
    private static final class InitialPadding {
        final int left;
        final int top;
        final int right;
        final int bottom;

        InitialPadding(View view) {
            left = view.getPaddingLeft();
            top = view.getPaddingTop();
            right = view.getPaddingRight();
            bottom = view.getPaddingBottom();
        }
    }

    /**
     * The same idea for margins, kept in the base_initial_margin tag. It is built only for views
     * whose layout params are MarginLayoutParams.
     */
    private static final class InitialMargin {
        final int left;
        final int top;
        final int right;
        final int bottom;

        InitialMargin(ViewGroup.MarginLayoutParams layoutParams) {
            left = layoutParams.leftMargin;
            top = layoutParams.topMargin;
            right = layoutParams.rightMargin;
            bottom = layoutParams.bottomMargin;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDefaultSoftInputMode();
        context = this;

        applyTransparentNavigationBar();
        if (orientationPortrait()) {
            if (enableEdgeToEdge && shouldUseEdgeToEdge()) {
                setupEdgeToEdge();
            }
        }
        applyDefaultStatusBarIconAppearance();

        // registerMessageEvent must return the same value here and in onDestroy, or registration
        // and unregistration on the event bus will not pair up.
        if (registerMessageEvent()) {
            AppContext.getEventBus().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        dismissPermissionTipsDialog();
        if (registerMessageEvent()) {
            AppContext.getEventBus().unregister(this);
        }
    }

    /**
     * Subclasses return true to be registered as a message listener. The value is read in both
     * onCreate and onDestroy.
     */
    protected boolean registerMessageEvent() {
        return false;
    }

    /**
     * 是否是竖屏，竖屏才会全屏沉浸
     */
    public boolean orientationPortrait() {
        // Returning false skips setupEdgeToEdge in onCreate. setupActionBar does not consult this
        // method.
        return true;
    }

    /**
     * Fills in only the adjust part of softInputMode, and only when it was left unspecified; the
     * state bits are kept. Example: stateHidden with no adjust flag becomes stateHidden plus
     * adjustResize, while an explicit adjustPan is left alone.
     */
    private void configureDefaultSoftInputMode() {
        Window window = getWindow();
        int softInputMode = window.getAttributes().softInputMode;
        // default to adjustResize when no adjust mode is set
        if ((softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == 0) {
            window.setSoftInputMode(softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Forwards to StatusBarUtils and always returns true, so immersiveStatusBar always returns
     * true as well.
     */
    public boolean darkStatusBarIcon(boolean dark) {
        StatusBarUtils.setDarkIcon(this, dark);
        return true;
    }

    public boolean immersiveStatusBar(int color, boolean dark) {
        StatusBarUtils.setColor(this, color);
        return darkStatusBarIcon(dark);
    }

    protected void shadowTranslucent(boolean isTranslucent) {
        StatusBarUtils.setTranslucent(this, isTranslucent);
    }


    /**
     * Chooses the flag from the luminance of the primary colour: below 0.5 passes true, and 0.5 or
     * more passes false. Example: pure black (0.0) gives true, and white (1.0) gives false.
     */
    public void autoFitStatusBarIconColor() {
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        boolean dark = ColorUtils.calculateLuminance(color) < 0.5;
        darkStatusBarIcon(dark);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (centerTitle && titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * color is a colour resource id resolved through ContextCompat, not an ARGB value. Nothing
     * happens before setupActionBar has found the title view.
     */
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Reads back from whichever view setTitle writes to, so the two stay consistent.
     */
    public CharSequence getActionTitle() {
        if (centerTitle && titleView != null) {
            return titleView.getText();
        }
        return getTitle();
    }

    /**
     * Defaults to the built-in back arrow (-1), a centered title and the status-bar fallback when
     * edge-to-edge is off.
     */
    protected Toolbar setupActionBar(boolean homeAsBack) {
        return setupActionBar(homeAsBack, -1, true);
    }

    @SuppressLint("ResourceType")
    protected Toolbar setupActionBar(boolean homeAsBack, int backRes,
                                     boolean centerTitle) {
        return setupActionBar(homeAsBack, backRes, centerTitle, true);
    }

    @SuppressLint("ResourceType")
    protected Toolbar setupActionBar(boolean homeAsBack, int backRes,
                                     boolean centerTitle, boolean fallbackStatusBar) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalArgumentException("can not find toolbar in the activities' xml layout file, please include toolbar with ID is [#toolbar] !");
        }
        
        // Set before insets are reapplied below. The content listener then sees the toolbar and
        // leaves the top inset to it rather than to the root.
        hasToolbarSetup = true;

        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.toolbarTitle);
        View homeButton = findViewById(R.id.toolbarHome);
        this.homeAsBack = homeAsBack;
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsBack);
            // toolbarHome is an optional custom home view whose visibility follows the up-button
            // setting.
            if (homeButton != null) homeButton.setVisibility(homeAsBack ? View.VISIBLE : View.GONE);
            this.centerTitle = centerTitle;
            if (centerTitle) {
                actionBar.setDisplayShowTitleEnabled(false);
                // Copies the title the action bar already holds into the centered view, since the
                // built-in title is now hidden. An empty title leaves the view's laid-out text
                // unchanged.
                CharSequence title = actionBar.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            } else {
                actionBar.setDisplayShowTitleEnabled(true);
                // The custom title view is removed from the toolbar, so only the built-in title
                // shows there.
                toolbar.removeView(titleView);
                titleView = null;
            }
            // Any positive resource id is used as the up indicator. Zero or a negative value falls
            // back to the built-in black back arrow.
            actionBar.setHomeAsUpIndicator(backRes > 0 ? backRes : R.drawable.ic_arrow_back_black_24dp);
        }
            
        // Unlike the check in onCreate, this condition does not consult orientationPortrait().
        // Reapplying insets makes the content listener run again now that hasToolbarSetup is true,
        // so the toolbar rather than the root receives the top inset.
        if (enableEdgeToEdge && isEdgeToEdgeSupported() && shouldUseEdgeToEdge()) {
            setupToolbarForEdgeToEdge(toolbar);
            reapplyWindowInsets();
        } else if (fallbackStatusBar) {
            initStatusBar(toolbar);
        }
        return toolbar;
    }

    protected void initStatusBar(View toolbar) {
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
    }

    /**
     * A subclass hook read by setupActionBar before it pads the toolbar for edge-to-edge.
     */
    protected boolean isEdgeToEdgeSupported() {
        return true;
    }

    protected boolean isFullEdgeToEdgeSupported() {
        return true;
    }

    /**
     * Reads the insets currently attached to the content view. Before the view is attached or has
     * received insets this yields Insets.NONE, and the height getters below then return 0.
     */
    protected Insets getSystemBarsInsets() {
        View contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            return Insets.NONE;
        }

        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(contentView);
        if (rootInsets != null) {
            return rootInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        }
        return Insets.NONE;
    }

    /**
     * Both getters read the live system-bar insets. Unlike the inset listeners, they have no
     * fallback to the status_bar_height resource.
     */
    protected int getStatusBarHeight() {
        return getSystemBarsInsets().top;
    }

    protected int getNavigationBarHeight() {
        return getSystemBarsInsets().bottom;
    }

    /**
     * The flags are read inside the listeners at dispatch time, so the request at the end makes
     * the new values take effect at once. Passing all false, as configureSafeArea does, leaves the
     * root with only its original padding plus any keyboard gap.
     */
    protected void configureEdgeToEdge(boolean enableEdgeToEdge, 
                                      boolean applyTopInsets, 
                                      boolean applyBottomInsets,
                                      boolean applyLeftInsets,
                                      boolean applyRightInsets) {
        this.enableEdgeToEdge = enableEdgeToEdge;
        this.applyTopInsets = applyTopInsets;
        this.applyBottomInsets = applyBottomInsets;
        this.applyLeftInsets = applyLeftInsets;
        this.applyRightInsets = applyRightInsets;
        reapplyWindowInsets();
    }

    /**
     * Clears the flag that setupActionBar checks and restores an opaque status bar through
     * fallbackToSafeMode; any exception is swallowed.
     */
    protected void disableEdgeToEdge() {
        try {
            enableEdgeToEdge = false;
            fallbackToSafeMode();
        } catch (Exception ignored) {
        }
    }

    /**
     * Does the same as the default content listener but always targets the given view instead of
     * content's first child. A view holds one such listener, so this replaces the one
     * applyWindowInsets installed.
     */
    protected void applyWindowInsetsToLayoutRoot(View layoutRoot) {
        View contentView = findViewById(android.R.id.content);
        if (contentView == null || layoutRoot == null) {
            return;
        }

        contentView.setBackgroundColor(Color.TRANSPARENT);

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            // The content view's own padding is zeroed so that only layoutRoot carries inset
            // padding. handleWindowInsets runs after this reset, so the keyboard gap it sets on
            // the content view survives.
            if (layoutRoot != view) {
                view.setPadding(0, 0, 0, 0);
            }
            return handleWindowInsets(layoutRoot, insets);
        });

        // Insets are dispatched only to attached views, so a detached content view waits for
        // attachment. The attach listener removes itself, so it requests a dispatch only once.
        if (ViewCompat.isAttachedToWindow(contentView)) {
            ViewCompat.requestApplyInsets(contentView);
        } else {
            contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * Asks for insets to be dispatched again so the listeners see changed flags or toolbar state.
     * It does nothing before a content view exists.
     */
    private void reapplyWindowInsets() {
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    /**
     * Adds the chosen sides of the combined system-bar and cutout inset to the view's original
     * padding. It returns the insets untouched, so children and other listeners still receive
     * them.
     */
    protected void applyWindowInsetsToView(View view, boolean applyTop, boolean applyBottom,
                                           boolean applyLeft, boolean applyRight) {
        if (view == null) {
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, (targetView, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            // When the dispatched top inset is zero or less, the platform status_bar_height
            // dimension is used instead, so the view still clears the status bar.
            if (applyTop && systemInsets.top <= 0 && shouldUseEdgeToEdge()) {
                systemInsets = Insets.of(systemInsets.left, getStatusBarHeightFromResources(), systemInsets.right, systemInsets.bottom);
            }

            applyInsetPadding(
                    targetView,
                    applyLeft ? systemInsets.left : 0,
                    applyTop ? systemInsets.top : 0,
                    applyRight ? systemInsets.right : 0,
                    applyBottom ? systemInsets.bottom : 0
            );

            return insets;
        });
    }

    /**
     * Grows a fixed-height view by the inset instead of padding it, so its content area keeps its
     * size. Example: a spacer with initial height 0 and a 63 px top inset becomes 63 tall, and a
     * 56 px bar becomes 119.
     */
    protected void applyWindowInsetsToViewHeight(View view, boolean includeTop, boolean includeBottom) {
        if (view == null) {
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, (targetView, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            if (includeTop && systemInsets.top <= 0 && shouldUseEdgeToEdge()) {
                systemInsets = Insets.of(systemInsets.left, getStatusBarHeightFromResources(), systemInsets.right, systemInsets.bottom);
            }

            // The original height is cached in a tag, so each pass adds to it rather than to the
            // previous result. If the view had no layout params at first use, its current measured
            // height is cached instead.
            int initialHeight = getInitialHeight(targetView);
            // A wrap-content or match-parent view has no fixed height to add to; it takes the
            // inset as padding instead.
            if (initialHeight < 0) {
                applyInsetPadding(targetView, 0, includeTop ? systemInsets.top : 0, 0, includeBottom ? systemInsets.bottom : 0);
                return insets;
            }
            if (includeTop) {
                initialHeight += systemInsets.top;
            }
            if (includeBottom) {
                initialHeight += systemInsets.bottom;
            }

            // setLayoutParams triggers a new layout pass, so it is called only when the height
            // actually changes.
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != initialHeight) {
                layoutParams.height = initialHeight;
                targetView.setLayoutParams(layoutParams);
            }

            return insets;
        });
    }

    /**
     * Adds the insets to the view's original margins, so the whole view, background included,
     * moves clear of the bars. Views whose layout params have no margins are left as they are.
     */
    protected void applyWindowInsetsToViewMargin(View view, boolean applyTop, boolean applyBottom,
                                                 boolean applyLeft, boolean applyRight) {
        if (view == null) {
            return;
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, (targetView, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            if (applyTop && systemInsets.top <= 0 && shouldUseEdgeToEdge()) {
                systemInsets = Insets.of(systemInsets.left, getStatusBarHeightFromResources(), systemInsets.right, systemInsets.bottom);
            }

            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                InitialMargin initialMargin = getInitialMargin(targetView, marginParams);

                int left = initialMargin.left + (applyLeft ? systemInsets.left : 0);
                int top = initialMargin.top + (applyTop ? systemInsets.top : 0);
                int right = initialMargin.right + (applyRight ? systemInsets.right : 0);
                int bottom = initialMargin.bottom + (applyBottom ? systemInsets.bottom : 0);

                marginParams.setMargins(left, top, right, bottom);
                targetView.setLayoutParams(marginParams);
            }

            return insets;
        });
    }

    /**
     * Records the padding on the first inset pass for a view; later passes read it back from the
     * tag.
     */
    private InitialPadding getInitialPadding(View view) {
        Object tag = view.getTag(R.id.base_initial_padding);
        if (tag instanceof InitialPadding) {
            return (InitialPadding) tag;
        }

        InitialPadding initialPadding = new InitialPadding(view);
        view.setTag(R.id.base_initial_padding, initialPadding);
        return initialPadding;
    }

    private InitialMargin getInitialMargin(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        Object tag = view.getTag(R.id.base_initial_margin);
        if (tag instanceof InitialMargin) {
            return (InitialMargin) tag;
        }

        InitialMargin initialMargin = new InitialMargin(marginLayoutParams);
        view.setTag(R.id.base_initial_margin, initialMargin);
        return initialMargin;
    }

    private int getInitialHeight(View view) {
        Object tag = view.getTag(R.id.base_initial_height);
        if (tag instanceof Integer) {
            return (Integer) tag;
        }

        int initialHeight = view.getLayoutParams() != null
                ? view.getLayoutParams().height
                : view.getHeight();
        view.setTag(R.id.base_initial_height, initialHeight);
        return initialHeight;
    }

    /**
     * On API 30 and up it calls setDecorFitsSystemWindows(false). Older versions get the layout
     * flags that let content extend under the status and navigation bars, plus a transparent
     * status bar. The content listener is installed afterwards; if anything throws,
     * fallbackToSafeMode runs and the listener is not installed.
     */
    private void setupEdgeToEdge() {
        try {
            Window window = getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
                applyTransparentNavigationBar();
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(Color.TRANSPARENT);
                applyTransparentNavigationBar();
            }

            applyWindowInsets();

        } catch (Exception e) {
            fallbackToSafeMode();
        }
    }

    /**
     * A toolbar inside an AppBarLayout is skipped, and its top inset is left to the AppBarLayout
     * branch of applyXmlFitsSystemWindows. Otherwise the toolbar's top padding grows by the
     * status-bar inset. If anything fails, the toolbar goes back to fitting system windows.
     */
    private void setupToolbarForEdgeToEdge(Toolbar toolbar) {
        try {
            toolbar.setFitsSystemWindows(false);

            if (!hasAncestorByClassName(toolbar, MATERIAL_APP_BAR_CLASS_NAME)) {
                applyWindowInsetsToView(toolbar, true, false, false, false);
            }

        } catch (Exception e) {
            toolbar.setFitsSystemWindows(true);
            initStatusBar(toolbar);
        }
    }

    /**
     * Looks up the platform dimension by name and returns 0 when the identifier is not found.
     */
    private int getStatusBarHeightFromResources() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Installs the default content listener used by onCreate. The target is resolved on every
     * dispatch, so a layout set after onCreate is still picked up.
     */
    private void applyWindowInsets() {
        View contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        contentView.setBackgroundColor(Color.TRANSPARENT);

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            View rootView = resolveWindowInsetsTarget(view);
            if (rootView != view) {
                view.setPadding(0, 0, 0, 0);
            }
            return handleWindowInsets(rootView, insets);
        });
    }

    /**
     * Returns content's first child, which holds the layout given to setContentView. If content
     * has no children yet, content itself is padded.
     */
    private View resolveWindowInsetsTarget(View contentView) {
        if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() > 0) {
            View firstChild = ((ViewGroup) contentView).getChildAt(0);
            if (firstChild != null) {
                return firstChild;
            }
        }
        return contentView;
    }

    /**
     * Works in three stages. It pads the content view's bottom for the keyboard, then lets any
     * view with XML fitsSystemWindows take the insets, and otherwise pads rootView by the enabled
     * sides. Sides that received padding come back as zero in the returned insets so children do
     * not apply them again; when an XML view handled them, all system-bar insets come back as
     * zero.
     */
    protected WindowInsetsCompat handleWindowInsets(View rootView, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int imeBottomInset = resolveImeBottomInset(insets);
        // Only the part of the keyboard height not already covered by the bottom padding added
        // below is used. Example: with an 800 px keyboard and a 48 px navigation bar the gap is
        // 752 when applyBottomInsets is set and 800 otherwise; a closed keyboard gives 0 and
        // clears any earlier keyboard padding.
        int bottomGap = Math.max(0, imeBottomInset - (applyBottomInsets ? systemInsets.bottom : 0));
        applyImeBottomInset(bottomGap);

        if (applyTopInsets && systemInsets.top <= 0 && shouldUseEdgeToEdge()) {
            systemInsets = Insets.of(systemInsets.left, getStatusBarHeightFromResources(), systemInsets.right, systemInsets.bottom);
        }

        // A visible toolbar set up through setupActionBar takes the top inset itself or through
        // its AppBarLayout, so the root then skips its top padding to avoid doubling it.
        Toolbar toolbar = hasToolbarSetup ? findViewById(R.id.toolbar) : null;
        boolean isToolbarVisible = toolbar != null && toolbar.getVisibility() == View.VISIBLE;

        if (applyXmlFitsSystemWindows(rootView, systemInsets)) {
            return new WindowInsetsCompat.Builder(insets)
                    .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE)
                    .build();
        }

        int left = applyLeftInsets ? systemInsets.left : 0;
        int top = (applyTopInsets && !isToolbarVisible) ? systemInsets.top : 0;
        int right = applyRightInsets ? systemInsets.right : 0;
        int bottom = applyBottomInsets ? systemInsets.bottom : 0;

        applyInsetPadding(rootView, left, top, right, bottom);

        // A side counts as consumed only when padding was actually added. With a zero inset, the
        // reported value is zero either way.
        Insets consumedSystemInsets = Insets.of(
                (left > 0) ? 0 : systemInsets.left,
                (top > 0) ? 0 : systemInsets.top,
                (right > 0) ? 0 : systemInsets.right,
                (bottom > 0) ? 0 : systemInsets.bottom
        );

        return new WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.systemBars(), consumedSystemInsets)
                .build();
    }

    /**
     * The default look applied at the end of onCreate: a white bar colour with the dark-icon flag.
     * Subclasses override this to change it.
     */
    protected void applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.WHITE, true);
    }

    /**
     * The translucent flag is cleared and bar backgrounds are enabled because setStatusBarColor
     * takes effect only in that state. The navigation bar is hidden but can be swiped back
     * briefly. The light status-bar appearance, which gives dark icons, is set through both the
     * compat controller and the legacy flags.
     */
    protected void applyLightStatusBarAndHideNavigation(@ColorInt int statusBarColor) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        applyTransparentNavigationBar();

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            controller.setAppearanceLightStatusBars(true);
        }

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Protects only the top. The next overload also adds a bottom view.
     */
    protected void configureSafeArea(@Nullable View layoutRoot) {
        configureSafeArea(layoutRoot, null);
    }

    protected void configureSafeArea(@Nullable View layoutRoot, @Nullable View bottomElement) {
        configureSafeArea(layoutRoot, null, null, bottomElement);
    }

    /**
     * Moves the root listener to layoutRoot with every root side disabled, then places the insets
     * on specific views: topElement grows in height, toolbarElement gains a top margin and
     * bottomElement gains bottom padding. Call it after setContentView, because the default top
     * view is found or created inside layoutRoot.
     */
    protected void configureSafeArea(@Nullable View layoutRoot,
                                     @Nullable View topElement,
                                     @Nullable View toolbarElement,
                                     @Nullable View bottomElement) {
        configureEdgeToEdge(true, false, false, false, false);

        if (layoutRoot != null) {
            layoutRoot.setFitsSystemWindows(false);
            applyWindowInsetsToLayoutRoot(layoutRoot);
        }

        View targetTopElement = topElement;
        View targetToolbarElement = toolbarElement;
        // When neither top view is given, a spacer is inserted into layoutRoot where possible. If
        // none can be made and a view with id toolbar exists, that toolbar gets a top margin
        // instead of extra height.
        if (topElement == null && toolbarElement == null) {
            View defaultTopElement = findDefaultTopSafeAreaView(layoutRoot);
            if (defaultTopElement != null && defaultTopElement.getId() == R.id.toolbar) {
                targetToolbarElement = defaultTopElement;
            } else {
                targetTopElement = defaultTopElement;
            }
        }

        if (targetTopElement != null) {
            applyWindowInsetsToViewHeight(targetTopElement, true, false);
        }

        if (targetToolbarElement != null) {
            applyWindowInsetsToViewMargin(targetToolbarElement, true, false, false, false);
        }

        if (bottomElement != null) {
            applyWindowInsetsToView(bottomElement, false, true, false, false);
        }
    }

    /**
     * Works like the four-view configureSafeArea but also sets a background colour; the top view
     * is always chosen automatically.
     */
    protected void configureSafeArea(@Nullable View layoutRoot, @ColorInt int backgroundColor) {
        configureSafeArea(layoutRoot, backgroundColor, null);
    }

    protected void configureSafeArea(@Nullable View layoutRoot,
                                     @ColorInt int backgroundColor,
                                     @Nullable View bottomElement) {
        Window window = getWindow();
        // Only the alpha byte decides. 0x00FFFFFF counts as transparent, while 0x80FFFFFF and
        // 0xFFFFFFFF do not.
        boolean isTransparent = (backgroundColor & 0xFF000000) == 0;

        if (window != null) {
            if (isTransparent) {
                // A fully transparent colour puts black behind the window and lets content extend
                // under both bars, with a transparent status bar whose icons suit a dark
                // background.
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.setDecorFitsSystemWindows(false);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                window.setStatusBarColor(Color.TRANSPARENT);

                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                if (controller != null) {
                    controller.setAppearanceLightStatusBars(false);
                }

                applyTransparentNavigationBar();
            } else {
                // A colour that is not fully transparent becomes the window background and,
                // further down, the layout root's background.
                window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
        }

        configureEdgeToEdge(true, false, false, false, false);

        if (layoutRoot != null) {
            if (isTransparent) {
                layoutRoot.setBackgroundColor(Color.TRANSPARENT);
            } else {
                layoutRoot.setBackgroundColor(backgroundColor);
            }

            layoutRoot.setFitsSystemWindows(false);
            applyWindowInsetsToLayoutRoot(layoutRoot);
        }

        View targetTopElement = null;
        View targetToolbarElement = null;
        // Unlike the four-view overload, this one accepts no top or toolbar view from the caller;
        // the spacer or toolbar is always chosen here.
        View defaultTopElement = findDefaultTopSafeAreaView(layoutRoot);
        if (defaultTopElement != null && defaultTopElement.getId() == R.id.toolbar) {
            targetToolbarElement = defaultTopElement;
        } else {
            targetTopElement = defaultTopElement;
        }

        if (targetTopElement != null) {
            applyWindowInsetsToViewHeight(targetTopElement, true, false);
        }

        if (targetToolbarElement != null) {
            applyWindowInsetsToViewMargin(targetToolbarElement, true, false, false, false);
        }

        if (bottomElement != null) {
            applyWindowInsetsToView(bottomElement, false, true, false, false);
        }
    }

    @Nullable
    private View findDefaultTopSafeAreaView(@Nullable View layoutRoot) {
        if (layoutRoot == null) {
            return null;
        }

        View spacer = ensureSafeAreaTopSpacer(layoutRoot);
        if (spacer != null) {
            return spacer;
        }

        return layoutRoot.findViewById(R.id.toolbar);
    }

    @Nullable
    private View ensureSafeAreaTopSpacer(@Nullable View layoutRoot) {
        if (!(layoutRoot instanceof ViewGroup)) {
            return null;
        }

        ViewGroup rootGroup = (ViewGroup) layoutRoot;
        Object tag = rootGroup.getTag(R.id.base_safe_area_spacer);
        if (tag instanceof View && ((View) tag).getParent() == rootGroup) {
            return (View) tag;
        }

        View spacer = new View(this);
        // A generated id lets the toolbar's constraint refer to the spacer.
        spacer.setId(View.generateViewId());

        Toolbar toolbar = rootGroup.findViewById(R.id.toolbar);
        if (toolbar != null && toolbar.getBackground() != null) {
            Drawable toolbarDrawable = toolbar.getBackground();
            // The background is copied through its constant state and mutated, so changes to the
            // spacer's drawable do not reach the toolbar's or the root's. A drawable with no
            // constant state is shared as it is.
            spacer.setBackground(toolbarDrawable.getConstantState() != null
                    ? toolbarDrawable.getConstantState().newDrawable().mutate()
                    : toolbarDrawable);
        } else if (rootGroup.getBackground() != null) {
            Drawable rootDrawable = rootGroup.getBackground();
            spacer.setBackground(rootDrawable.getConstantState() != null
                    ? rootDrawable.getConstantState().newDrawable().mutate()
                    : rootDrawable);
        }

        if (rootGroup instanceof LinearLayout) {
            // Inserted at index 0 with height 0. applyWindowInsetsToViewHeight later grows it to
            // the top inset, which pushes the rest of the LinearLayout down.
            rootGroup.addView(spacer, 0, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0));
            rootGroup.setTag(R.id.base_safe_area_spacer, spacer);
            return spacer;
        }

        if (rootGroup instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) rootGroup;
            ConstraintLayout.LayoutParams spacerParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0);
            // Pinned to the parent's top, start and end so it spans the full width along the top
            // edge.
            spacerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            spacerParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            spacerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayout.addView(spacer, 0, spacerParams);

            // A toolbar that is a direct child is re-anchored below the spacer, so it moves down
            // as the spacer grows. Other views constrained to the parent's top are not changed.
            if (toolbar != null && toolbar.getParent() == constraintLayout) {
                ViewGroup.LayoutParams toolbarLayoutParams = toolbar.getLayoutParams();
                if (toolbarLayoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams toolbarParams = (ConstraintLayout.LayoutParams) toolbarLayoutParams;
                    toolbarParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    toolbarParams.topToBottom = spacer.getId();
                    toolbar.setLayoutParams(toolbarParams);
                }
            }

            rootGroup.setTag(R.id.base_safe_area_spacer, spacer);
            return spacer;
        }

        return null;
    }

    /**
     * Adjust-pan and adjust-nothing are excluded. Only the remaining modes, resize and
     * unspecified, get keyboard padding from handleWindowInsets.
     */
    private boolean shouldApplyImeInsets() {
        int softInputMode = getWindow().getAttributes().softInputMode;
        int softInputAdjust = softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        return softInputAdjust != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                && softInputAdjust != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    /**
     * Below API 30 the keyboard inset is not used here, and 0 is returned.
     */
    private int resolveImeBottomInset(WindowInsetsCompat insets) {
        if (Build.VERSION.SDK_INT < 30 || !shouldApplyImeInsets()) {
            return 0;
        }
        return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
    }

    /**
     * Pads content rather than rootView, so the keyboard gap applies even when an XML
     * fitsSystemWindows view takes the other insets. A value of 0 restores the original bottom
     * padding.
     */
    private void applyImeBottomInset(int extraBottomPadding) {
        View contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        applyInsetPadding(contentView, 0, 0, 0, extraBottomPadding);
    }

    /**
     * Always offsets from the recorded original padding, so passing all zeros restores it.
     */
    private void applyInsetPadding(View view, int left, int top, int right, int bottom) {
        InitialPadding initialPadding = getInitialPadding(view);
        view.setPadding(
                initialPadding.left + left,
                initialPadding.top + top,
                initialPadding.right + right,
                initialPadding.bottom + bottom);
    }

    /**
     * Searches visible views depth-first. On each branch, the first view with fitsSystemWindows
     * takes the insets and its subtree is not searched further. Every child is visited, because
     * the compound OR assignment does not short-circuit, so sibling branches can each take insets.
     * Inside a fitting view, an AppBarLayout or a visible set-up toolbar gets the top inset and
     * the fitting view gets the other sides.
     */
    private boolean applyXmlFitsSystemWindows(View view, Insets insets) {
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }

        if (view.getFitsSystemWindows()) {
            int left = applyLeftInsets ? insets.left : 0;
            int top = applyTopInsets ? insets.top : 0;
            int right = applyRightInsets ? insets.right : 0;
            int bottom = applyBottomInsets ? insets.bottom : 0;

            View appBarLayout = findFirstViewByClassName(view, MATERIAL_APP_BAR_CLASS_NAME);
            // A fitting view that is itself the AppBarLayout falls through and takes every side as
            // padding.
            if (appBarLayout != null && appBarLayout != view) {
                if (left != 0 || right != 0 || bottom != 0) {
                    // Skipped when all three sides are zero, so a view with nothing to add keeps
                    // its padding untouched and no snapshot is taken.
                    applyInsetPadding(view, left, 0, right, bottom);
                }
                applyInsetPadding(appBarLayout, 0, top, 0, 0);
                return true;
            }

            Toolbar toolbar = hasToolbarSetup ? findViewById(R.id.toolbar) : null;
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE && isDescendantOf(toolbar, view)) {
                if (left != 0 || right != 0 || bottom != 0) {
                    applyInsetPadding(view, left, 0, right, bottom);
                }
                applyInsetPadding(toolbar, 0, top, 0, 0);
                return true;
            }

            applyInsetPadding(view, left, top, right, bottom);
            return true;
        }

        if (!(view instanceof ViewGroup)) {
            return false;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        boolean handled = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            handled |= applyXmlFitsSystemWindows(viewGroup.getChildAt(i), insets);
        }
        return handled;
    }

    /**
     * Matches the exact runtime class name and skips GONE subtrees. It returns the first match in
     * depth-first order, which may be the starting view itself.
     */
    private View findFirstViewByClassName(View view, String className) {
        if (view == null || view.getVisibility() == View.GONE) {
            return null;
        }

        if (className.equals(view.getClass().getName())) {
            return view;
        }

        if (!(view instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View result = findFirstViewByClassName(viewGroup.getChildAt(i), className);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Walks the parents up to, but not including, the content view, so an AppBarLayout outside the
     * activity's own layout is not counted.
     */
    private boolean hasAncestorByClassName(View view, String className) {
        View contentRoot = findViewById(android.R.id.content);
        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != contentRoot) {
            View parentView = (View) parent;
            if (className.equals(parentView.getClass().getName())) {
                return true;
            }
            parent = parentView.getParent();
        }
        return false;
    }

    /**
     * True when ancestor appears anywhere in child's parent chain; a view is not its own
     * descendant.
     */
    private boolean isDescendantOf(View child, View ancestor) {
        ViewParent parent = child.getParent();
        while (parent instanceof View) {
            if (parent == ancestor) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    /**
     * Contrast enforcement is turned off on API 29 and up so the system does not draw a
     * translucent scrim behind the transparent navigation bar.
     */
    private void applyTransparentNavigationBar() {
        Window window = getWindow();
        if (window != null) {
            int sdkVersion = Build.VERSION.SDK_INT;

            window.setNavigationBarColor(Color.TRANSPARENT);

            if (sdkVersion >= Build.VERSION_CODES.P) {
                window.setNavigationBarDividerColor(Color.TRANSPARENT);
            }

            if (sdkVersion >= Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false);
            }
        }
    }

    /**
     * Drops the translucent flags and gives the status bar an opaque primary colour. Every
     * exception is swallowed, so this can be called from catch blocks.
     */
    private void fallbackToSafeMode() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            applyTransparentNavigationBar();

        } catch (Exception ignored) {
        }
    }

    /**
     * Excluded activities are matched by exact simple class name, so a subclass of an excluded
     * activity uses edge-to-edge unless it overrides this method. Any other name returns true.
     */
    protected boolean shouldUseEdgeToEdge() {
        String className = this.getClass().getSimpleName();

        String[] excludedActivities = {
                "LaunchActivity",
                "PrivacyActivity",
                "SportActivity",
                "CameraActivity",
                "PhotoViewerActivity",
                "GuideActivity",
                "QRCodeScanActivity",
                "ReArWebActivity",
        };

        for (String excluded : excludedActivities) {
            if (className.equals(excluded)) {
                return false;
            }
        }

        if (className.contains("Web") || className.contains("Bridge") || className.contains("JS")) {

        }

        return true;
    }

    /**
     * Posted to baseHandler, so it can be called from any thread and from the window's own dismiss
     * callback. Setting the field to null makes the next show build a new window.
     */
    public void closePopWindow() {
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressPopWindow != null) {
                    TaskRunner.dismissPopWindow(mProgressPopWindow);
                    mProgressPopWindow = null;
                }
            }
        });
    }

    /**
     * The dismiss listener routes back to closePopWindow, so a window dismissed by the user or by
     * the system is also forgotten.
     */
    public void initLoadingPopWindow() {
        if (mProgressPopWindow == null) {
            mProgressPopWindow = TaskRunner.createPopWindow(this, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    closePopWindow();
                }
            });
        }
    }

    /**
     * Uses empty text and a focusable window by default.
     */
    public void showLoadingPopWindow() {
        showLoadingPopWindow("");
    }

    public void showLoadingPopWindow(String text) {
        showLoadingPopWindow(text, true);
    }

    /**
     * focusable is set again on each show, since the same window object is reused between calls.
     */
    public void showLoadingPopWindow(String text, boolean focusable) {
        initLoadingPopWindow();
        if (mProgressPopWindow != null) {
            mProgressPopWindow.setFocusable(focusable);
            TaskRunner.showPopWindow(this, mProgressPopWindow, text);
        }
    }

    /**
     * The cancel settings apply only when the dialog is first created; a later call while it
     * exists only replaces the message. For a finishing activity the dialog is still built, but
     * its message is not set.
     */
    protected void showLoadingDialogInternal(final CharSequence msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Built in the posted run, on the main thread, whichever thread calls this.
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (circularProgressDialog == null) {
                        circularProgressDialog = new LoadingDialog(BaseActivity.this, cancelable, true, cancelListener);
                    }
                    if (!isFinishing()) {
                        circularProgressDialog.setMessage(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLoadingDialog(CharSequence msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // On the main thread the dialog is built and its message set right away; from other
        // threads the whole call is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Reuses an existing dialog, which keeps the cancel settings and listener it was
            // created with.
            if (circularProgressDialog == null) {
                circularProgressDialog = new LoadingDialog(this, cancelable, cancelable, cancelListener);
            }
            circularProgressDialog.setMessage(msg);
        } else {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(msg, cancelable, cancelListener);
                }
            });
        }

    }

    @Override
    public void dismissLoadingDialog() {
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (circularProgressDialog != null) {
                    try {
                        circularProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    circularProgressDialog = null;
                }
            }
        });
    }

    /**
     * Plays the dialog's fade-out instead of dismissing it and leaves the field set, so a later
     * show reuses the same dialog object.
     */
    public void dismissLoadingDialogWithDoneAnimation() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (circularProgressDialog != null) {
                circularProgressDialog.fadeOutProgress();
            }
        } else {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (circularProgressDialog != null) {
                        circularProgressDialog.fadeOutProgress();
                    }
                }
            });
        }
    }

    /**
     * The overloads without a listener go through showLoadingDialogInternal, which always posts
     * its work; the int forms resolve the string resource first.
     */
    public void showLoadingDialog(CharSequence msg, boolean cancelable) {
        showLoadingDialogInternal(msg, cancelable, null);
    }

    public void showLoadingDialog(int text, boolean cancelable) {
        showLoadingDialogInternal(getString(text), cancelable, null);
    }

    public void showLoadingDialog(int msgId, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialog(getString(msgId), cancelable, cancelListener);
    }

    public void showLoadingDialog(int text, DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialogInternal(getString(text), true, cancelListener);
    }

    public void showLoadingDialog(CharSequence msg, DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialogInternal(msg, true, cancelListener);
    }

    /**
     * Each sendMessage overload is sendMessageDelayed with zero int arguments, null payloads and
     * no delay.
     */
    public void sendMessage(int emType) {
        sendMessageDelayed(emType, 0, 0, null, null, 0);
    }

    public void sendMessage(int emType, int arg1, int arg2) {
        sendMessageDelayed(emType, arg1, arg2, null, null, 0);
    }

    public void sendMessage(int emType, Object obj) {
        sendMessageDelayed(emType, 0, 0, obj, null, 0);
    }

    public void sendMessage(int emType, Bundle bundle) {
        sendMessageDelayed(emType, 0, 0, null, bundle, 0);
    }

    public void sendMessage(int emType, int arg1, int arg2, Object obj) {
        sendMessageDelayed(emType, arg1, arg2, obj, null, 0);
    }

    public void sendMessage(int emType, int arg1, int arg2, Bundle bundle) {
        sendMessageDelayed(emType, arg1, arg2, null, bundle, 0);
    }

    public void sendMessage(int emType, int arg1, int arg2, Object obj, Bundle bundle) {
        sendMessageDelayed(emType, arg1, arg2, obj, bundle, 0);
    }

    public void sendMessageDelayed(int emType, long delayedTime) {
        sendMessageDelayed(emType, 0, 0, null, null, delayedTime);
    }

    public void sendMessageDelayed(int emType, int arg1, int arg2, long delayedTime) {
        sendMessageDelayed(emType, arg1, arg2, null, null, delayedTime);
    }

    public void sendMessageDelayed(int emType, Object obj, long delayedTime) {
        sendMessageDelayed(emType, 0, 0, obj, null, delayedTime);
    }

    public void sendMessageDelayed(int emType, Bundle bundle, long delayedTime) {
        sendMessageDelayed(emType, 0, 0, null, bundle, delayedTime);
    }

    public void sendMessageDelayed(int emType, int arg1, int arg2, Object obj, long delayedTime) {
        sendMessageDelayed(emType, arg1, arg2, obj, null, delayedTime);
    }

    public void sendMessageDelayed(int emType, int arg1, int arg2, Bundle bundle, long delayedTime) {
        sendMessageDelayed(emType, arg1, arg2, null, bundle, delayedTime);
    }

    /**
     * Every variant ends here and hands the message to the event bus from AppContext.
     */
    public void sendMessageDelayed(int emType, int arg1, int arg2, Object obj, Bundle bundle, long delayedTime) {
        AppContext.getEventBus().sendMessageDelayed(emType, arg1, arg2, obj, bundle, delayedTime);
    }

    /**
     * Removes pending messages of the given type through the event bus; the second form also
     * passes object along.
     */
    public void cancelMessage(int emType) {
        AppContext.getEventBus().removeMessages(emType);
    }

    public void cancelMessage(int emType, Object object) {
        AppContext.getEventBus().removeMessages(emType, object);
    }

    @Override
    public boolean onMessage(int emType, int arg1, int arg2, Object obj, Bundle bundle) {
        return false;
    }


    @Override
    public void toast(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Resolves the string resource first; if it is empty, toast then ignores it.
     */
    public void toast(int msg) {
        toast(getString(msg));
    }

    public void toastLong(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void toastLong(int msg) {
        toastLong(getString(msg));
    }

    /**
     * Snackbars attach to the decor view and are skipped once the activity is finishing; a text
     * colour of -1 is opaque white. This form is long, while snack(int) is short.
     */
    public void snack(CharSequence msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(-1).show();
        }
    }

    public void snack(int msgId) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msgId, Snackbar.LENGTH_SHORT).setTextColor(-1).show();
        }
    }

    /**
     * success selects the snack_success or snack_error colour resource as the bar background.
     */
    public void snack(CharSequence msg, boolean success) {
        if (!isFinishing()) {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(-1).setActionTextColor(-1);
            snackbar.getView().setBackgroundColor(getResources().getColor(success ? R.color.snack_success : R.color.snack_error));
            snackbar.show();
        }
    }

    public void snack(int msgId, boolean success) {
        if (!isFinishing()) {
            snack(getResources().getString(msgId), success);
        }
    }

    /**
     * Always long; snackLong(int) differs from snack(int) only in duration.
     */
    public void snackLong(CharSequence msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(-1).show();
        }
    }

    public void snackLong(int msgId) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msgId, Snackbar.LENGTH_LONG).setTextColor(-1).show();
        }
    }

    public void snackLong(CharSequence msg, boolean success) {
        if (!isFinishing()) {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(-1).setActionTextColor(-1);
            snackbar.getView().setBackgroundColor(getResources().getColor(success ? R.color.snack_success : R.color.snack_error));
            snackbar.show();
        }
    }

    public void snackLong(int msgId, boolean success) {
        if (!isFinishing()) {
            snackLong(getResources().getString(msgId), success);
        }
    }

    /**
     * Top bars come from TopSnackBar's companion. These forms use its short duration, and the
     * snackTopLong forms use its long one.
     */
    public void snackTop(CharSequence msg) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithText(getWindow().getDecorView(), msg, companion.getShortDuration()).show();
        }
    }

    public void snackTop(int msgId) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.make(getWindow().getDecorView(), msgId, companion.getShortDuration()).show();
        }
    }

    /**
     * The companion receives backgroundColor before textColor, the reverse of this method's
     * parameter order.
     */
    public void snackTop(CharSequence msg, int textColor, int backgroundColor) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithTextAndAnimations(getWindow().getDecorView(), msg, companion.getShortDuration(), backgroundColor, textColor).show();
        }
    }

    public void snackTop(int msgId, int textColor, int backgroundColor) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithAnimations(getWindow().getDecorView(), msgId, companion.getShortDuration(), backgroundColor, textColor).show();
        }
    }

    public void snackTopLong(CharSequence msg) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithText(getWindow().getDecorView(), msg, companion.getLongDuration()).show();
        }
    }

    public void snackTopLong(int msgId) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.make(getWindow().getDecorView(), msgId, companion.getLongDuration()).show();
        }
    }

    public void snackTopLong(CharSequence msg, int textColor, int backgroundColor) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithTextAndAnimations(getWindow().getDecorView(), msg, companion.getLongDuration(), backgroundColor, textColor).show();
        }
    }

    public void snackTopLong(int msgId, int textColor, int backgroundColor) {
        if (!isFinishing()) {
            TopSnackBar.Companion companion = TopSnackBar.Companion;
            companion.makeWithAnimations(getWindow().getDecorView(), msgId, companion.getLongDuration(), backgroundColor, textColor).show();
        }
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    @Override
    protected void onPause() {
        DensityUtils.restoreDensity(this);
        super.onPause();
        mIsPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (homeAsBack && item.getItemId() == android.R.id.home) {
            if (!onHomeBack()) {
                ActivityCompat.finishAfterTransition(this);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Return true to keep a home press from finishing the activity.
     */
    protected boolean onHomeBack() {
        return false;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Return true to suppress the default settings dialog after a denial.
     */
    protected boolean onPermissionDenied(String[] deniedPermissions) {
        return false;
    }

    @SuppressLint("ResourceType")
    public boolean checkAndRequestPermissions(String[] permissions, int tipsResId) {
        CharSequence message = tipsResId > 0 ? getString(tipsResId) : null;
        return checkAndRequestPermissions(permissions, message);
    }

    @SuppressLint("ResourceType")
    public boolean checkAndRequestPermissions(String[] permissions,
                                              int tipsResId,
                                              Runnable grantedAction) {
        CharSequence message = tipsResId > 0 ? getString(tipsResId) : null;
        return checkAndRequestPermissions(permissions, message, grantedAction);
    }

    public boolean checkAndRequestPermissions(String[] permissions, CharSequence tips) {
        return checkAndRequestPermissions(permissions, tips, null);
    }

    public boolean checkAndRequestPermissions(String[] permissions,
                                              CharSequence tips,
                                              Runnable grantedAction) {
        return checkAndRequestPermissions(permissions, getString(R.string.permission_tips_title), tips, grantedAction);
    }

    /**
     * Requests nothing itself: if any permission is missing it only calls onShowRationale and
     * returns false. A null or empty array returns true without calling the callback.
     */
    public boolean checkAndRequestPermissionsWithRationale(String[] permissions, PermissionCallback callback) {
        if (permissions != null && permissions.length > 0) {
            String[] deniedPermissions = checkPermissions(permissions);
            if (deniedPermissions != null) {
                if (callback != null) {
                    callback.onShowRationale(new PermissionRequest() {
                    });
                }
                return false;
            }
        }
        return true;
    }

    @SuppressLint("ResourceType")
    protected boolean checkRequestPermissions(int titleResId,
                                              int tipsResId,
                                              String[] permissions,
                                              Runnable grantedAction) {
        // Ids of zero or less fall back to the default title and message resources.
        CharSequence title = getString(titleResId > 0 ? titleResId : R.string.permission_tips_title);
        CharSequence message = getString(tipsResId > 0 ? tipsResId : R.string.permission_tips_message);
        return checkAndRequestPermissions(permissions, title, message, grantedAction);
    }

    /**
     * The camera and media helpers each use their own title with the shared request message.
     */
    protected boolean checkRequestCameraPermissions(Runnable grantedAction) {
        return checkRequestPermissions(
                R.string.camera_permission_title,
                R.string.permission_request_message,
                new String[]{Manifest.permission.CAMERA},
                grantedAction);
    }

    protected boolean checkRequestMediaPermissions(Runnable grantedAction) {
        return checkRequestPermissions(
                R.string.media_permission_title,
                R.string.permission_request_message,
                PermissionUtils.mediaPermissions(),
                grantedAction);
    }

    protected boolean checkRequestSaveMediaPermissions(Runnable grantedAction) {
        // From API 29 on, no permission is requested for saving media and the action runs at once.
        // Below that, the single save permission is requested, or the media set when that
        // permission is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (grantedAction != null) {
                grantedAction.run();
            } else {
                onPermissionGranted();
            }
            return true;
        }

        String permission = PermissionUtils.saveMediaPermission();
        String[] permissions = TextUtils.isEmpty(permission)
                ? PermissionUtils.mediaPermissions()
                : new String[]{permission};
        return checkRequestPermissions(
                R.string.media_permission_title,
                R.string.permission_request_message,
                permissions,
                grantedAction);
    }

    /**
     * Returns true only when everything was already granted, after running grantedAction, or
     * onPermissionGranted, synchronously. Otherwise it stores the action, shows the tips dialog
     * next to the system prompt and requests only the missing permissions with code 1; the outcome
     * arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions(String[] permissions,
                                              CharSequence title,
                                              CharSequence tips,
                                              Runnable grantedAction) {
        // Empty and duplicate entries are removed first, and a null or empty list ends up counting
        // as granted. Example: CAMERA, an empty string and CAMERA again are checked as just
        // CAMERA.
        String[] deniedPermissions = checkPermissions(filterPermissions(permissions));
        if (deniedPermissions != null) {
            pendingPermissionGrantedAction = grantedAction;
            showPermissionTipsDialog(title, tips);
            ActivityCompat.requestPermissions(this, deniedPermissions, 1);
            return false;
        }

        if (grantedAction != null) {
            grantedAction.run();
        } else {
            onPermissionGranted();
        }
        return true;
    }

    private void showPermissionTipsDialog(CharSequence title, CharSequence message) {
        // Closes any earlier tips dialog first so only one is showing. An empty title or message
        // falls back to the resource text.
        dismissPermissionTipsDialog();

        CharSequence finalTitle = TextUtils.isEmpty(title)
                ? getString(R.string.permission_tips_title)
                : title;
        CharSequence finalMessage = TextUtils.isEmpty(message)
                ? getString(R.string.permission_tips_message)
                : message;

        // The dialog can be closed with back or an outside touch; that has no effect on the
        // pending system request.
        permissionTipsDialog = new InfoDialog(this, finalTitle, finalMessage);
        permissionTipsDialog.setCanceledOnTouchOutside(true);
        permissionTipsDialog.setCancelable(true);
        permissionTipsDialog.show();
    }

    private void dismissPermissionTipsDialog() {
        if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
            permissionTipsDialog.dismiss();
        }
        permissionTipsDialog = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results for other request codes are left to super and ignored here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }

        dismissPermissionTipsDialog();
        // grantResults runs parallel to permissions. An empty results array finds no denial and
        // takes the granted branch below.
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        // Any denial discards the pending action, so it never runs for this request.
        // onPermissionDenied can return true to replace the settings dialog.
        if (!deniedPermissions.isEmpty()) {
            pendingPermissionGrantedAction = null;
            String[] deniedArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            if (!onPermissionDenied(deniedArray)) {
                showPermissionSettingsDialog(deniedArray);
            }
            return;
        }

        // The slot is cleared before the action runs, so an action that starts a new request can
        // store its own action.
        Runnable grantedAction = pendingPermissionGrantedAction;
        pendingPermissionGrantedAction = null;
        if (grantedAction != null) {
            grantedAction.run();
        } else {
            onPermissionGranted();
        }
    }

    protected void onPermissionGranted() {
    }

    /**
     * Returns null rather than an empty array when nothing is missing, and skips empty entries.
     */
    private String[] checkPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.isEmpty()) {
            return null;
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * Keeps the first occurrence of each non-empty permission, in input order.
     */
    private String[] filterPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }

        List<String> filteredPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission) || filteredPermissions.contains(permission)) {
                continue;
            }
            filteredPermissions.add(permission);
        }
        return filteredPermissions.toArray(new String[filteredPermissions.size()]);
    }

    /**
     * Builds a message listing display names of the denied permissions, joined by an ideographic
     * comma. If no names result, the default settings message resource is used instead.
     */
    protected void showPermissionSettingsDialog(String[] deniedPermissions) {
        StringBuilder permissionNames = new StringBuilder();
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            for (int i = 0; i < deniedPermissions.length; i++) {
                String permissionName = getPermissionName(deniedPermissions[i]);
                if (!TextUtils.isEmpty(permissionName)) {
                    if (permissionNames.length() > 0) {
                        permissionNames.append("、");
                    }
                    permissionNames.append(permissionName);
                }
            }
        }

        CharSequence message;
        if (permissionNames.length() > 0) {
            message = "缺少必要权限，功能暂无法使用; \n请在权限设置中开启：" + permissionNames;
        } else {
            message = getString(R.string.permission_settings_message);
        }
        showPermissionSettingsDialog(message);
    }

    protected void showPermissionSettingsDialog(CharSequence message) {
        CharSequence finalMessage = TextUtils.isEmpty(message)
                ? getString(R.string.permission_settings_message)
                : message;
        // Confirming the dialog opens this app's system settings page.
        ConfirmDialog dialog = new ConfirmDialog(this, finalMessage, dialogView -> openAppSettingsPage());
        dialog.show();
    }

    /**
     * Known camera, media and storage permissions map to fixed display names, and the two
     * image-read permissions share one name. Any other permission is shown by its raw name.
     */
    private String getPermissionName(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                return "相册访问权限";
            case Manifest.permission.READ_MEDIA_VIDEO:
                return "相册视频访问权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "文件读取权限";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "文件存储权限";
            default:
                return permission;
        }
    }

    /**
     * Opens the system details page for this package. If no activity handles it, nothing happens.
     */
    protected void openAppSettingsPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    /**
     * True when the permission is denied and the system advises no rationale. That also holds
     * before the first request, so this alone cannot tell a never-asked permission from a
     * permanently denied one.
     */
    protected boolean isPermissionPermanentlyDenied(String permission) {
        return !TextUtils.isEmpty(permission)
                && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * Unlike applyTransparentNavigationBar, the bar takes the given colour; on API 28 and up the
     * divider gets the same colour. lightIcons is passed to setAppearanceLightNavigationBars,
     * where true means a light bar with dark icons.
     */
    protected void setNavigationBarAppearance(int color, boolean lightIcons) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        int sdkVersion = Build.VERSION.SDK_INT;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setNavigationBarColor(color);

        if (sdkVersion >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(color);
        }

        if (sdkVersion >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(lightIcons);
        }
    }
}
