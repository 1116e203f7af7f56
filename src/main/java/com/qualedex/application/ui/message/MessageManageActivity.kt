/*
 * Shows a message hub with an emergency row and a system row, each filled from MessageViewModel's
 * overview LiveData through updateSummary. The overview is requested again on every onResume, so
 * the rows update after returning from a list. A row opens MessageListActivity with the matching
 * "type" extra; the emergency row first needs a logged-in user, otherwise the login screen opens.
 * Clear-all asks for confirmation and then marks all messages read. Window insets are handled by
 * padding the header below the status bar and consuming the top inset.
 */
package com.qualedex.application.ui.message

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.config.LayoutIds
import app.config.StringIds
import databinding.MessageManageBinding
import app.dialog.DialogFactory
import app.helper.AppInstallChecker
import widget.ViewVisibility
import app.navigation.AppNavigator
import app.util.Clock
import app.viewmodel2.MessageOverview
import app.viewmodel2.MessageViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.ui.base.BaseLifecycleFragment

class MessageManageActivity(private val layoutId: Int = LayoutIds.messageManage) : BaseLifecycleFragment<MessageManageBinding>() {

    private val viewModel: MessageViewModel by lazy {
        createViewModelFromScope("message_manage_scope_${hashCode()}", MessageViewModel::class.java)
    }

    /**
     * -1 means the header's own top padding has not been recorded yet. Recording it once keeps
     * repeated inset passes from stacking: with 10 px base and a 24 px bar the padding stays 34,
     * not 58.
     */
    private var basePaddingTop = -1

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: MessageManageBinding) {
        // Asks for an insets pass so the header padding is set on first layout.
        ViewCompat.requestApplyInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.clearAllButton.setOnClickListener { onClearAllClick(it) }
        binding.emergencyLayout.setOnClickListener { onEmergencyClick(it) }
        binding.systemLayout.setOnClickListener { onSystemClick(it) }
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
        observeData()
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.TRANSPARENT, true)
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val barInsets = insets.getInsets(
            WindowInsetsCompat.Type.statusBars() or
                WindowInsetsCompat.Type.navigationBars()
        )
        // Uses getStatusBarHeight when the reported top inset is 0.
        val statusBarHeight = barInsets.top.takeIf { it > 0 } ?: getStatusBarHeight()
        // Push the header below the status bar and consume the top inset.
        binding?.apply {
            if (basePaddingTop < 0) {
                basePaddingTop = headerLayout.paddingTop
            }
            root.setPadding(0, 0, 0, 0)
            headerLayout.updatePadding(top = basePaddingTop + statusBarHeight)
        }
        // Passes on the insets with the status-bar top set to 0, so children do not pad for it
        // again; left, right and bottom are kept.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.statusBars(),
                Insets.of(barInsets.left, 0, barInsets.right, barInsets.bottom)
            )
            .build()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only at creation, so counts read elsewhere are reflected here.
        viewModel.requestMessageOverview()
    }

    private fun observeData() {
        viewModel.getOverview().observe(this) { result -> updateSummary(result) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onClearAllClick(view: View) {
        showClearConfirm()
    }

    private fun onEmergencyClick(view: View) {
        // Only the emergency row checks login; the system row opens without it.
        if (!K3Application.getInstance().userManager.isLogin()) {
            AppNavigator.openLogin(this)
            return
        }
        openMessageList(AppMessageType.Emergency.type)
    }

    private fun onSystemClick(view: View) {
        openMessageList(AppMessageType.System.type)
    }

    private fun onSettingsClick(view: View) {
        AppNavigator.openRelationService(activity)
    }

    private fun showClearConfirm() {
        DialogFactory.createAlertDialogMixed(
            this,
            StringIds.confirm, { onClearConfirmed(it) },
            StringIds.cancel, null,
            "提示", "是否要将全部消息已读"
            )
            .show()
    }

    private fun onClearConfirmed(view: View) {
        viewModel.markAllMessagesRead()
    }

    private fun openMessageList(type: Int) {
        val intent = Intent(this, MessageListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Shows the count only when showCount is set and count is above 0. A null message clears and
     * hides time and description. The description is the content with HTML tags removed and
     * trimmed, hidden when empty. When showDesc is false it returns early after hiding the
     * description.
     */
    private fun bindSummary(
        count: Int,
        message: AppMessage?,
        countView: TextView,
        timeView: TextView,
        descView: TextView,
        showCount: Boolean = true,
        showTime: Boolean = true,
        showDesc: Boolean = true
    ) {
        if (showCount && count > 0) {
            countView.text = count.toString()
            ViewVisibility.show(countView)
        } else {
            ViewVisibility.hide(countView)
        }
        if (message != null) {
            if (showTime) {
                // A message inserted today shows as "14:05"; older ones show the full date, as
                // "2023-01-02 14:05".
                timeView.text = if (Clock.isToday(message.insertDate)) {
                    Clock.format(message.insertDate, "HH:mm")
                } else {
                    Clock.format(message.insertDate, "yyyy-MM-dd HH:mm")
                }
                ViewVisibility.show(timeView)
            } else {
                timeView.text = ""
                ViewVisibility.hide(timeView)
            }
            if (!showDesc) {
                descView.text = ""
                ViewVisibility.hide(descView)
                return
            }
            val desc = AppInstallChecker.delHTMLTag(message.content ?: "").trim()
            descView.text = desc
            if (desc.isEmpty()) {
                ViewVisibility.hide(descView)
            } else {
                ViewVisibility.show(descView)
            }
        } else {
            timeView.text = ""
            ViewVisibility.hide(timeView)
            descView.text = ""
            ViewVisibility.hide(descView)
        }
    }

    private fun updateSummary(result: MessageOverview?) {
        // Skips the update when the binding is gone or there is no overview yet.
        val view = binding ?: return
        if (result == null) {
            return
        }

        // The emergency row passes showCount = false, so its unread count is never displayed.
        bindSummary(
            result.emergencyUnreadCount,
            result.emergencyLastMessage,
            view.emergencyCountText,
            view.emergencyTimeText,
            view.emergencyDescText,
            showCount = false
        )
        bindSummary(
            result.systemUnreadCount,
            result.systemLastMessage,
            view.systemCountText,
            view.systemTimeText,
            view.systemDescText
        )
    }
}
