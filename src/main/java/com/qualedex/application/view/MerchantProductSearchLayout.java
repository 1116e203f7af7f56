/*
 * Header for searching within one merchant's products. It shows the merchant's name, phone and
 * address, a keyword box and a result line, and passes the typed keyword to a listener when the
 * search button is pressed. showSoftInput and hideSoftInput share a flag, so a hide issued during
 * a pending show's delay stops that show from happening.
 */
package com.qualedex.application.view;

import app.util.DensityUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.model.Merchant;

import app.config.LayoutIds;
import app.config.ViewIds;
import app.helper.Analytics;

public class MerchantProductSearchLayout extends RelativeLayout implements View.OnClickListener {

    private EditText et_keyword;
    private Button btn_search;
    private TextView tv_merchant_name, tv_merchant_phone, tv_merchant_address, tv_search_result;

    private Context mContext;
    private OnSearchListener mOnSearchListener;

    /**
     * Cleared by hideSoftInput and set by showSoftInput. The delayed task in showSoftInput
     * rechecks it, which lets a later hide win over an earlier show.
     */
    private boolean allowShowSoftInput = true;

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public MerchantProductSearchLayout(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires the search button. The result line starts empty
     * until setSearchResult fills it.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_merchant_product_search, this);

        et_keyword = findViewById(ViewIds.et_keyword);
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_search = findViewById(ViewIds.btn_search);
        btn_search.setOnClickListener(this);

        tv_merchant_name = findViewById(ViewIds.tv_merchant_name);
        tv_merchant_phone = findViewById(ViewIds.tv_merchant_phone);
        tv_merchant_address = findViewById(ViewIds.tv_merchant_address);
        tv_search_result = findViewById(ViewIds.tv_search_result);

        tv_search_result.setText("");
    }

    /**
     * Sets the flag first so that any pending delayed show is skipped, then clears focus and hides
     * the keyboard for this window. Returns quietly when no InputMethodManager is available.
     */
    public void hideSoftInput() {
        allowShowSoftInput = false;
        et_keyword.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) et_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    /**
     * Waits a delay of 500 before opening the keyboard. The task skips the show if hideSoftInput
     * ran in between or if the view is no longer attached to a window.
     */
    public void showSoftInput() {
        allowShowSoftInput = true;
        DensityUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (allowShowSoftInput && isAttachedToWindow()) {
                    DensityUtils.showSoftInput(et_keyword);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Sends the field's current text unchanged, including an empty string when nothing was
        // typed. With no listener set, the tap does nothing.
        int id = v.getId();
        if (id == ViewIds.btn_search) {
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearch(et_keyword.getText().toString());
            }
        }
    }

    /**
     * A null merchant is reported to Analytics and ignored, leaving whatever merchant text was
     * shown before.
     */
    public void setData(Merchant merchant) {
        if (merchant == null) {
            Analytics.onError(DensityUtils.getAppContext(), "商户产品搜索的merchant == null");
            return;
        }

        tv_merchant_name.setText(merchant.getTitle());
        // Phone and address get fixed label prefixes. If a getter returns null, string
        // concatenation appends the text "null".
        tv_merchant_phone.setText("电话：" + merchant.getPhone());
        tv_merchant_address.setText("地址：" + merchant.getFirstAddress());
    }

    public void setSearchResult(String text) {
        tv_search_result.setText(text);
    }

    /**
     * Replaces any previous listener.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.mOnSearchListener = listener;
    }
}
