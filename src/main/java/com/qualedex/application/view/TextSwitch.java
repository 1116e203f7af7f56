/*
 * Rotates through a list of strings in a TextSwitcher with in and out animations, advancing one
 * entry every three seconds on a Handler whenever it holds more than one string. setData appends
 * strings; for a multi-entry list it schedules the first entry after one second and starts the
 * cycle. mRunnable shows the next entry and reposts itself through startFlipping. mIsFlipping
 * records whether cycling is wanted, so detaching from the window only drops the pending tick, and
 * reattaching resumes it.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.config.LayoutIds;
import app.config.TransitionAnim;
import app.config.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class TextSwitch extends FrameLayout {

    private Context mContext;
    private View mView;
    private TextSwitcher mTextSwitcher;
    /**
     * Counts the ticks since the list last started over; the text shown is the entry at this value
     * modulo the list size.
     */
    private int mScrollIndex = 0;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler mHandler = new Handler();
    private boolean mIsFlipping = false;

    private List<String> mWarningTextList = new ArrayList<>();

    public TextSwitch(Context context) {
        super(context);
        init(context);
    }

    public TextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(getContext()).inflate(LayoutIds.view_text_switch, this, false);
        mTextSwitcher = (TextSwitcher) mView.findViewById(ViewIds.text_switcher);
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, TransitionAnim.text_switch_in));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, TransitionAnim.text_switch_out));

        //在setText之前有调用
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(mContext);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setMaxLines(2);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                tv.setLayoutParams(layoutParams);
                tv.setPadding(0, 0, 24, 0); //设置文字和右侧的间距
                return tv;
            }
        });
        addView(mView);
    }

    public void setData(List<String> textList) {
        // Appends to what is already held, so earlier entries stay in the rotation.
        mWarningTextList.addAll(textList);
        // Shows the text at once only when the total count is exactly one; a single entry never
        // starts flipping.
        if (mWarningTextList.size() == 1) {
            mTextSwitcher.setText(mWarningTextList.get(0));
            mScrollIndex = 0;
        }

        if (mWarningTextList.size() > 1) {
            // The first entry appears after one second, and the first flip is queued three seconds
            // after this call, so the first entry stays about two seconds.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextSwitcher.setText(mWarningTextList.get(0));
                    mScrollIndex = 0;
                }
            }, 1000);
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, TransitionAnim.text_switch_in));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, TransitionAnim.text_switch_out));
            startFlipping();
        }
    }

    public void startFlipping() {
        if (mWarningTextList.size() > 1) {
            // Removing any queued tick before posting keeps at most one tick pending, so repeated
            // calls do not speed up the rotation.
            mHandler.removeCallbacks(mRunnable);
            mIsFlipping = true;
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    public void stopFlipping() {
        if (mWarningTextList.size() > 1) {
            mIsFlipping = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a rotation that was running when the view was detached.
        if (mIsFlipping) startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick but leaves mIsFlipping set, so onAttachedToWindow can restart the
        // rotation.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsFlipping) return;
            // With three strings, the index goes 1, 2, 3 and shows entries 1, 2, 0; it then resets
            // to 0, so the next tick shows entry 1 again.
            mScrollIndex++;
            mTextSwitcher.setText(mWarningTextList.get(mScrollIndex % mWarningTextList.size()));
            if (mScrollIndex == mWarningTextList.size()) mScrollIndex = 0; // 循环滚动

            startFlipping();
        }
    };
}
