package app.navigation

import android.content.Context
import app.dialog.ActionSheetDialog
import com.qualedex.application.map.MapAddress

/**
 * A merchant's addresses as a sheet: tapping one hands it to the listener. With a dismiss action
 * set, a last row "查看门店照片" closes the sheet and runs it.
 */
class AddressDialog(private val context: Context) {

    fun interface OnAddressSelectListener {
        fun onAddressSelected(address: MapAddress)
    }

    private val addresses = ArrayList<MapAddress>()
    private var listener: OnAddressSelectListener? = null
    private var dismissAction: Runnable? = null

    fun addAddresses(list: List<MapAddress>, listener: OnAddressSelectListener) {
        addresses.addAll(list)
        this.listener = listener
    }

    fun setDismissAction(action: Runnable) {
        dismissAction = action
    }

    fun show() {
        val sheet = ActionSheetDialog(context)
        sheet.setTitle("选择地址")
        for (address in addresses) {
            sheet.addItem(address.address.orEmpty()) { listener?.onAddressSelected(address) }
        }
        dismissAction?.let { action -> sheet.addItem("查看门店照片") { action.run() } }
        sheet.show()
    }
}
