package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * Dialog whose content is a binding: created on first use (so setters may touch it before show),
 * set as content in onCreate, then filled by [bindContent].
 */
abstract class BaseBindingDialog<B : ViewBinding>(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {

    val binding: B by lazy { createBinding() }

    protected abstract fun createBinding(): B

    protected abstract fun bindContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindContent()
    }
}
