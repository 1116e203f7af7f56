/*
 * Shows the current user's profile screen in a single fragment container, choosing the fragment by
 * account type. Seller and supplier accounts get their own fragment, unsupported accounts get a
 * message and the screen closes, and any other type leaves the container empty.
 */
package com.qualedex.application.ui.user

import androidx.fragment.app.Fragment
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.databinding.FrameBinding
import app.seller.AccountType
import app.seller.SellerProfileFragment
import app.seller.SupplierInfoFragment
import app.config.LayoutIds
import app.config.ViewIds

class MyProfileActivity : BaseLifecycleFragment<FrameBinding> {

    private val layoutResId: Int

    @JvmOverloads constructor(layoutId: Int = LayoutIds.frame) {
        this.layoutResId = layoutId
    }

    override fun initView(binding: FrameBinding) {
        setupActionBar(true)
        setTitle("个人资料")
        showProfileForUserType()
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    private fun showProfileForUserType() {
        val currentUser = K3Application.getInstance().userManager.user
        // A null user or type goes through AccountType.fromCode; only the three listed results
        // change the screen.
        when (AccountType.fromCode(currentUser?.type)) {
            AccountType.Seller -> showProfileFragment(SellerProfileFragment(), "seller_profile")
            AccountType.Supplier -> showProfileFragment(SupplierInfoFragment(), "supplier_profile")
            AccountType.Unsupported -> {
                toast("当前账号类型暂不支持修改资料")
                finish()
            }

            else -> {}
        }
    }

    private fun showProfileFragment(fragment: Fragment, tag: String) {
        // If a fragment with this tag is already present, nothing is replaced, so a repeated call
        // doesn't swap in a fresh instance.
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }

        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragment_container, fragment, tag)
            .commit()
    }

    companion object
}
