/*
 * Contact card for a photography entry. It shows phone, QQ and address, and passes taps on its
 * phone and QQ buttons to a listener as onContactPhone or onContactQQ. The buttons get their click
 * handler only in setData, so the card ignores taps until data has been bound.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualedex.application.model.Photography;

import app.config.LayoutIds;
import app.config.ViewIds;

public class PhotographyLayout extends FrameLayout implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    private TextView tv_phone, tv_qq, tvAddress;

    /**
     * One callback per contact button. Neither carries data, so the receiver must already hold the
     * entry it needs.
     */
    public interface OnItemClickListener {
        void onContactPhone();

        void onContactQQ();
    }

    public PhotographyLayout(Context context) {
        super(context);
        init(context);
    }

    public PhotographyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotographyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_photography, this);
        tv_phone = findViewById(ViewIds.tv_phone);
        tv_qq = findViewById(ViewIds.tv_qq);
        tvAddress = findViewById(ViewIds.tv_address);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap with no listener set is ignored.
        if (id == ViewIds.btn_contact_qq) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onContactQQ();
            }
        } else if (id == ViewIds.btn_contact_phone) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onContactPhone();
            }
        }
    }

    /**
     * Expects a non-null entry, since it calls three getters on it directly. Attaching the
     * handlers here makes the buttons respond; calling setData again reassigns the same listener.
     */
    public void setData(Photography photography) {

        tv_phone.setText(photography.getPhone());
        tv_qq.setText(photography.getQq());
        tvAddress.setText(photography.getAddress());

        findViewById(ViewIds.btn_contact_phone).setOnClickListener(this);
        findViewById(ViewIds.btn_contact_qq).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
