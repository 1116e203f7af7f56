/*
 * Shows one notice body passed in through the fragment arguments, rendered as HTML, or a
 * placeholder text when there is none.
 */
package photography.ui

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.Fragment
import app.config.LayoutIds
import app.databinding.SingleTextBindingBase
import com.qualedex.application.ui.base.BaseTrackingFragment

class NoticeDetailFragment : BaseTrackingFragment<SingleTextBindingBase>(LayoutIds.SINGLE_TEXT) {

    companion object {

        fun create(content: String?): Fragment {
            val fragment = NoticeDetailFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBindingCreated(binding: SingleTextBindingBase) {
        // A null create() argument and a missing bundle both end as "", and "" selects the
        // placeholder instead of HTML parsing.
        val content = arguments?.getString("content") ?: ""
        binding.tvContent.text = if (content.isEmpty()) "没有内容" else Html.fromHtml(content)
    }
}
