package com.qualedex.application.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.message.MessageManageActivity;

import app.util.DensityUtils;

import navigation.ActivityNavigator;

import message.MessageRepository;

public class ToolbarMenuPopupWindow extends MyPopupWindow implements View.OnClickListener {

    /**
     * This must be an Activity. The home, online and login paths cast it, so another context type
     * fails with ClassCastException on those clicks.
     */
    private final Context mContext;
    private View view_line;
    private TextView btnHome;
    private TextView btnMessage;
    private TextView btnOnline;
    private TextView tvMessageTips;

    public ToolbarMenuPopupWindow(Context context) {
        this(context, null);
    }

    public ToolbarMenuPopupWindow(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ToolbarMenuPopupWindow(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_toolbar_menu, null);

        btnMessage = (TextView) view.findViewById(R.id.btn_message);
        tvMessageTips = (TextView) view.findViewById(R.id.tv_message_tips);
        btnHome = (TextView) view.findViewById(R.id.btn_home);
        btnOnline = (TextView) view.findViewById(R.id.btn_online);
        view_line = view.findViewById(R.id.view_line);

        btnMessage.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnOnline.setOnClickListener(this);

        // The unread count is read only once, here, so the badge does not update while this popup
        // instance lives.
        int messageCount = MessageRepository.getUnreadCount(mContext);
        if (messageCount > 0) {
            tvMessageTips.setText(messageCount+"");
            tvMessageTips.setVisibility(View.VISIBLE);
        }else {
            tvMessageTips.setVisibility(View.GONE);
        }
        setContentView(view);
        // Fixed 195dp width, converted to pixels for the current screen density.
        setWidth(DensityUtils.dpToPx(195.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimationAtTop);
    }

    /**
     * Hides the home entry together with its divider line.
     */
    public void hideHomeTab() {
        btnHome.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ActivityNavigator.startHome((Activity) mContext);
                break;
            case R.id.btn_message: {
                // Users who are not logged in are sent to login instead of the message page.
                boolean userLogined = K3Application.getInstance().getUserManager().isLogin();
                if (!userLogined) {
                    ActivityNavigator.startLogin((Activity) mContext);
                } else {
                    Intent intent = new Intent(mContext, MessageManageActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            }
            case R.id.btn_online:
                ActivityNavigator.startOnline((Activity) mContext);
                break;
        }
        // Every click dismisses the popup, including clicks that navigate away.
        dismiss();
    }
}
