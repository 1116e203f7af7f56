package com.qualedex.application.ui.splash

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.qualedex.application.ui.base.BaseTrackingFragment
import app.config.LayoutIds
import app.databinding.FragmentSplashImageBinding

/**
 * One guide page showing a drawable, with an optional close button that ends the host activity.
 */
class SplashImageFragment : BaseTrackingFragment<FragmentSplashImageBinding>(LayoutIds.fragmentSplashImage) {

    private var showClose: Boolean = false
    private var resId: Int = 0
    private var bottomMarginBase: Int? = null

    companion object {
        fun newInstance(position: Int, resId: Int, showClose: Boolean): Fragment {
            val fragment = SplashImageFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putInt("resId", resId)
            args.putBoolean("showClose", showClose)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, resId stays 0 and the close button stays hidden.
        arguments?.let {
            showClose = it.getBoolean("showClose")
            resId = it.getInt("resId")
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = this.activity
        // Only a GuideActivity host is notified.
        if (activity is GuideActivity) {
            activity.applyInsetToFragment(this)
        }
    }

    fun applyBottomInset(bottomInset: Int) {
        // No-op until the view binding exists.
        val binding = binding ?: return
        binding.root.setPadding(
            0,
            0,
            0,
            0
        )
        (binding.closeButton.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (bottomMarginBase == null) {
                bottomMarginBase = params.bottomMargin
            }
            val newBottomMargin = (bottomMarginBase ?: 0) + bottomInset
            if (params.bottomMargin != newBottomMargin) {
                params.bottomMargin = newBottomMargin
                binding.closeButton.layoutParams = params
            }
        }
    }

    override fun onBindingCreated(binding: FragmentSplashImageBinding) {
        binding.splashImage.setImageResource(resId)
        if (showClose) {
            binding.closeButton.visibility = View.VISIBLE
            binding.closeButton.setOnClickListener { onCloseClick(this, it) }
        } else {
            binding.closeButton.visibility = View.GONE
        }
    }

    private fun onCloseClick(fragment: SplashImageFragment, view: View) {
        val activity = fragment.activity
        activity?.finish()
    }
}
