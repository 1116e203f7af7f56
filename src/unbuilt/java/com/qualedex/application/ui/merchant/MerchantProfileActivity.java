/*
 * Shows a merchant's profile. initData reads the merchant id from the "id" extra, and initLoad
 * sets up the toolbar and then calls loadMerchant. That request's callback stores the result in
 * merchant and calls fillProfile to populate the binding. A progress dialog covers the request
 * from start to finish, and a failure shows its message as a toast. fillProfile picks between a
 * paused-supply look and the normal look from getIs_supply, then fills the title, brand, former
 * names and the supply addresses. The share menu item opens the QR code screen only after a
 * merchant has loaded.
 */
package com.qualedex.application.ui.merchant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityMerchantProfileBinding;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.ImageLoader;
import com.qualedex.application.widget.TitleCenterToolbar;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import imaging.ResourceHelper;

import network.ApiRequest;
import network.RequestCallback;

import api.MerchantInfoRequest;

/**
 * 商家信息
 */
public class MerchantProfileActivity extends BaseBindingActivity<ActivityMerchantProfileBinding> {

    private String merchantId;
    /**
     * Stays null until a non-null response arrives, and the share handler checks it for that
     * reason.
     */
    private Merchant merchant;

    @Override
    protected void initData() {
        merchantId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initLoad() {
        TitleCenterToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContextForImage(), R.color.white));
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // Adds a top margin equal to the status bar height, which pushes the toolbar down below
        // the status bar.
        params.setMargins(0, DensityUtils.getStatusBarHeight(), 0, 0);
        initToolbar("店铺资料", R.mipmap.ic_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.menu_share, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                if (id == R.id.nav_share) {
                    // A tap on share before the profile has loaded does nothing.
                    if (merchant == null) {
                        return false;
                    }
                    MerchantQrCodeActivity.Companion.start(getContextForImage(), merchant.getTitle(),
                            merchant.getSubdomain_url());
                }
                return false;
            }
        });

        loadMerchant();
    }

    private void loadMerchant() {
        ApiRequest<Merchant> apiRequest = new MerchantInfoRequest(merchantId);
        apiRequest.setCallback(new RequestCallback<Merchant>() {
            @Override
            public void onSuccess(Merchant data) {
                // A null response leaves merchant and the views as they were.
                if (data == null) {
                    return;
                }
                merchant = data;
                fillProfile();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Paired with the dismiss in onFinish, so the dialog spans the whole request.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
        apiRequest.execute(this);
    }

    private void fillProfile() {

        // A supply flag of 0 gives a gray scrim, the stop-sale background and a single "暂停供货" tag
        // in place of the merchant's tags. Any other value gives the theme color, the normal
        // background and the merchant's own tag list.
        if (merchant.getIs_supply() == 0) {
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.gray_999999));
            binding.ivBackground.setImageResource(R.mipmap.bg_stop_sale);

            List<String> tList = new ArrayList<>();
            tList.add("暂停供货");
            binding.merchantTagView.setMerchantCenterTagList(tList, false);
        } else {
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.common_theme));
            binding.ivBackground.setImageResource(R.mipmap.bg_cj);
            binding.merchantTagView.setMerchantCenterTagList(merchant.getList_tags(), true);
        }

        ResourceHelper.loadAvatar(getContextForImage(), binding.ivAvatar, merchant.getAvatar(), R.mipmap.global_default);
        ImageLoader.loadImage(getContextForImage(), binding.ivLevel, merchant.getLevel_pic());

        // 基本信息
        binding.tvTitle.setText(merchant.getTitle());
        binding.tvShopSign.setText("店招：" + merchant.getTitle());
        binding.tvBrand.setText("店招简称：" + merchant.getBrand());
        // Each former name is shown only when it is non-empty, so a merchant with only a former
        // brand gets just tvHistoryBrand made visible.
        if (!TextUtils.isEmpty(merchant.getHistory_brand()) || !TextUtils.isEmpty(merchant.getHistory_title())) {
            if (!TextUtils.isEmpty(merchant.getHistory_title())) {
                binding.tvHistoryTitle.setText(getString(R.string.merchant_alter_info, "曾用店招", merchant.getHistory_title()));
                binding.tvHistoryTitle.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(merchant.getHistory_brand())) {
                binding.tvHistoryBrand.setText(getString(R.string.merchant_alter_info, "曾用店招简称", merchant.getHistory_brand()));
                binding.tvHistoryBrand.setVisibility(View.VISIBLE);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContextForImage());

        binding.btnMerchant.setOnClickListener(v -> openMerchant(merchantId, null));

        // 供货地址
        binding.layoutAddress.removeAllViews();
        // Clearing the extra rows and hiding the three optional address views first means that a
        // repeat fill shows only what the current merchant has, without duplicated rows.
        binding.tvFactoryAddress.setVisibility(View.GONE);
        binding.tvAddress2.setVisibility(View.GONE);
        binding.tvAddress3.setVisibility(View.GONE);
        List<MapAddress> list = merchant.getAddress();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MapAddress item = list.get(i);
                // Positions map to fixed views. Index 0 always fills tvAddress, even with an empty
                // address. Indices 1, 2 and 3 fill the factory, second and third address views,
                // and each becomes visible only when its text is non-empty. Index 4 and above
                // inflate extra rows into layoutAddress.
                if (i == 0) {
                    binding.tvAddress.setText("拿货地址：" + item.getAddress());
                } else {
                    if (i == 1) {
                        if (!TextUtils.isEmpty(item.getAddress())) {
                            binding.tvFactoryAddress.setVisibility(View.VISIBLE);
                            binding.tvFactoryAddress.setText("生产厂家地址：" + item.getAddress());
                        }
                    } else if (i == 2) {
                        if (!TextUtils.isEmpty(item.getAddress())) {
                            binding.tvAddress2.setVisibility(View.VISIBLE);
                            binding.tvAddress2.setText("拿货地址2：" + item.getAddress());
                        }
                    } else if (i == 3) {
                        if (!TextUtils.isEmpty(item.getAddress())) {
                            binding.tvAddress3.setVisibility(View.VISIBLE);
                            binding.tvAddress3.setText("拿货地址3：" + item.getAddress());
                        }
                    } else {
                        View value = inflater.inflate(R.layout.layout_merchant_profile_address_item, null);
                        TextView tvAddress = (TextView) value.findViewById(R.id.tvAddress);
                        // The label number is the list index itself, so the fifth entry (i = 4)
                        // reads "拿货地址4：" followed by its address.
                        String text = String.format("拿货地址%d：%s", i, item.getAddress());
                        tvAddress.setText(text);
                        binding.layoutAddress.addView(value);
                    }
                }
            }
        }
    }

    @Override
    protected ActivityMerchantProfileBinding createBinding() {
        // The binding is inflated from the activity's own inflater and supplies every view used in
        // fillProfile.
        return ActivityMerchantProfileBinding.inflate(getLayoutInflater());
    }
}
