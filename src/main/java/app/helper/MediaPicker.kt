/*
 * Lets the user pick images, one or several at a time, from an Activity or a Fragment. A factory
 * registers five result launchers and builds a MultiPicker or SinglePicker around them. launch()
 * tries the system photo picker, then an ACTION_PICK gallery intent, then the open-document
 * picker, then the get-content picker. It asks for a runtime media permission only when none of
 * the four starts. Every launcher callback routes back into the picker, which trims and persists
 * the returned URIs before handing them to the caller's listener, while the launching flag and
 * dialog field carry state between launch() and the permission callback.
 */
package app.helper

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.config.StringIds
import app.dialog2.InfoDialog
import app.util.ExternalLaunchTracker
import app.util.DensityUtils

/**
 * Holds the two picker classes, their factories and the shared helpers for permissions, intents
 * and result parsing; it keeps no state of its own.
 */
object MediaPicker {

    /**
     * Receives the final selection; the list is empty on cancel, on permission denial or when no
     * picker could be opened, and is never longer than the count given to MultiPicker.launch.
     */
    interface MultiUriListener {
        fun onUrisSelected(uris: List<Uri>)
    }

    /**
     * Single-image counterpart whose uri is null on cancel, denial or failure; as a fun interface
     * it can be passed as a lambda.
     */
    fun interface SingleUriListener {
        fun onUriSelected(uri: Uri?)
    }

    /**
     * Drives one multi-select round at a time. The launchers must already be registered with the
     * host, so it is built through createMultiPicker, whose launcher callbacks call back into
     * onUrisSelected or onPermissionResult on this instance.
     */
    class MultiPicker(
        private val contextProvider: () -> Context,
        private val selectionLimit: Int,
        private val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
        private val documentLauncher: ActivityResultLauncher<Array<String>>,
        private val contentLauncher: ActivityResultLauncher<String>,
        private val permissionLauncher: ActivityResultLauncher<Array<String>>,
        private val galleryLauncher: ActivityResultLauncher<Intent>,
        private val listener: MultiUriListener
    ) {
        /**
         * Set once a round reaches the permission step and cleared only by launch, so each round
         * asks for permission at most once; a second attempt in the same round ends it with an
         * empty result.
         */
        private var launching = false
        /**
         * Loading dialog shown while the permission request is pending; null when none is showing
         * or when it could not be created.
         */
        private var dialog: Dialog? = null
        /**
         * Cap applied to the next delivered result, kept within 1..selectionLimit by launch.
         */
        private var remainingCount = selectionLimit

        /**
         * Works when no dialog exists and always clears the reference, so a later round never sees
         * a stale dialog.
         */
        private fun dismissDialog() {
            dialog?.let { info ->
                if (info.isShowing) {
                    info.dismiss()
                }
            }
            dialog = null
        }

        /**
         * Each tryLaunch returns true as soon as its launcher starts, so the chain stops at the
         * first picker that opens: photo picker, gallery intent, document picker, get-content
         * picker. Only when all four fail to start does it move on to the permission request, or
         * report an empty list when that is not allowed.
         */
        private fun launchBestPicker(allowPermissionRequest: Boolean) {
            if (!tryLaunchPhotoPicker() && !tryLaunchGalleryPicker() && !tryLaunchDocumentPicker() && !tryLaunchLegacyPicker()) {
                if (allowPermissionRequest) {
                    requestPermissionsAndLaunch()
                } else {
                    listener.onUrisSelected(emptyList())
                }
            }
        }

        /**
         * Runs once permission is settled; it retries the same chain without the photo picker and
         * ends the round with a toast and an empty result if nothing starts.
         */
        private fun launchOrCancel() {
            if (tryLaunchGalleryPicker() || tryLaunchDocumentPicker() || tryLaunchLegacyPicker()) {
                return
            }
            finishWithEmpty()
        }

        /**
         * Common failure exit: closes the loading dialog, shows the open-failed message and
         * reports an empty list so the caller is not left waiting.
         */
        private fun finishWithEmpty() {
            dismissDialog()
            DensityUtils.showToast(contextProvider().getString(StringIds.picker_open_failed))
            listener.onUrisSelected(emptyList())
        }

        /**
         * Has three outcomes. A repeated attempt in the same round fails at once. If any required
         * permission is already held, it goes straight to launchOrCancel without asking. Otherwise
         * it shows the dialog and asks, and onPermissionResult continues the flow.
         */
        private fun requestPermissionsAndLaunch() {
            if (launching) {
                finishWithEmpty()
                return
            }
            launching = true
            val context = contextProvider()
            val requiredPermissions = MediaPicker.requiredPermissions()
            // any rather than all, so on API 34 holding only READ_MEDIA_VISUAL_USER_SELECTED
            // counts as access.
            if (requiredPermissions.any { isPermissionGranted(context, it) }) {
                launchOrCancel()
                return
            }
            // The dialog is shown before the request so that onPermissionResult, which dismisses
            // it, finds it on a normal return.
            dialog = MediaPicker.showLoadingDialog(context)
            // A launch that throws ends the round here, so the dialog is not left showing with no
            // callback to come.
            runCatching {
                permissionLauncher.launch(requiredPermissions)
            }.onFailure {
                finishWithEmpty()
            }
        }

        /**
         * Each tryLaunch pairs ExternalLaunchTracker.begin with cancel on failure, so a begin
         * stays open only when the external picker actually started; this one accepts any image
         * MIME type.
         */
        private fun tryLaunchDocumentPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                documentLauncher.launch(arrayOf("image/*"))
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchDocumentImagePicker").append(" failed")
                false
            }
        }

        /**
         * Sends the gallery intent with EXTRA_ALLOW_MULTIPLE set; its raw result is parsed by
         * toUriList in the factory callback.
         */
        private fun tryLaunchGalleryPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                galleryLauncher.launch(MediaPicker.createGalleryIntent(true))
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchGalleryPickFallback").append(" failed")
                false
            }
        }

        private fun tryLaunchLegacyPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                contentLauncher.launch("image/*")
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchLegacyImagePicker").append(" failed")
                false
            }
        }

        /**
         * Returns false before touching the tracker when the system photo picker is unavailable on
         * the device, so there is no begin to undo.
         */
        private fun tryLaunchPhotoPicker(): Boolean {
            val context = contextProvider()
            if (!PickVisualMedia.isPhotoPickerAvailable(context)) {
                return false
            }
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                photoPickerLauncher.launch(MediaPicker.photoPickerRequest())
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchPhotoPicker").append(" failed")
                false
            }
        }

        /**
         * takePersistableUriPermission throws for URIs whose grant was not offered as persistable.
         * That failure is ignored and the URI is still delivered, only without lasting access.
         */
        private fun persistUriPermission(uri: Uri) {
            runCatching {
                contextProvider().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        /**
         * Called by the permission launcher's callback. A grant in the result map, or one already
         * held, is enough to continue; otherwise the round ends with a permission-denied toast and
         * an empty list.
         */
        fun onPermissionResult(result: Map<String, Boolean>) {
            dismissDialog()
            if (MediaPicker.hasMediaPermission(contextProvider(), result)) {
                launchOrCancel()
                return
            }
            DensityUtils.showToast(contextProvider().getString(StringIds.permission_denied))
            listener.onUrisSelected(emptyList())
        }

        /**
         * Shared by all four selection launchers; a null list from a cancelled picker becomes
         * empty.
         */
        fun onUrisSelected(uris: List<Uri>?) {
            // take keeps the first remainingCount items in picker order; for example, 7 URIs with
            // remainingCount 3 yield the first 3, and a shorter list passes unchanged.
            val limitedUris = (uris ?: emptyList()).take(remainingCount)
            limitedUris.forEach { uri -> persistUriPermission(uri) }
            listener.onUrisSelected(limitedUris)
        }

        /**
         * Starts a new round and resets launching so this round may ask for permission again.
         */
        fun launch(maxCount: Int) {
            // With selectionLimit 5, launch(0) gives 1, launch(3) gives 3 and launch(9) gives 5.
            // The photo picker was registered with selectionLimit, so the tighter cap is enforced
            // only here, after the result arrives.
            remainingCount = maxCount.coerceAtLeast(1).coerceAtMost(selectionLimit)
            launching = false
            launchBestPicker(allowPermissionRequest = true)
        }
    }

    /**
     * Same flow as MultiPicker for one image: there is no count, null replaces an empty list, and
     * the gallery intent has no multi-select.
     */
    class SinglePicker(
        private val contextProvider: () -> Context,
        private val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
        private val documentLauncher: ActivityResultLauncher<Array<String>>,
        private val contentLauncher: ActivityResultLauncher<String>,
        private val permissionLauncher: ActivityResultLauncher<Array<String>>,
        private val galleryLauncher: ActivityResultLauncher<Intent>,
        private val listener: SingleUriListener
    ) {
        /**
         * Same role as in MultiPicker: it limits each launch round to one permission request.
         */
        private var launching = false
        private var dialog: Dialog? = null

        private fun dismissDialog() {
            dialog?.let { info ->
                if (info.isShowing) {
                    info.dismiss()
                }
            }
            dialog = null
        }

        /**
         * Same order as MultiPicker: photo picker, gallery, document, get-content, then
         * permissions.
         */
        private fun launchBestPicker(allowPermissionRequest: Boolean) {
            if (!tryLaunchPhotoPicker() && !tryLaunchGalleryPicker() && !tryLaunchDocumentPicker() && !tryLaunchLegacyPicker()) {
                if (allowPermissionRequest) {
                    requestPermissionsAndLaunch()
                } else {
                    listener.onUriSelected(null)
                }
            }
        }

        private fun launchOrCancel() {
            if (tryLaunchGalleryPicker() || tryLaunchDocumentPicker() || tryLaunchLegacyPicker()) {
                return
            }
            finishWithEmpty()
        }

        private fun finishWithEmpty() {
            dismissDialog()
            DensityUtils.showToast(contextProvider().getString(StringIds.picker_open_failed))
            listener.onUriSelected(null)
        }

        /**
         * Same three outcomes as in MultiPicker; the dialog is later closed by onPermissionResult
         * or finishWithEmpty.
         */
        private fun requestPermissionsAndLaunch() {
            if (launching) {
                finishWithEmpty()
                return
            }
            launching = true
            val context = contextProvider()
            val requiredPermissions = MediaPicker.requiredPermissions()
            if (requiredPermissions.any { isPermissionGranted(context, it) }) {
                launchOrCancel()
                return
            }
            dialog = MediaPicker.showLoadingDialog(context)
            runCatching {
                permissionLauncher.launch(requiredPermissions)
            }.onFailure {
                finishWithEmpty()
            }
        }

        private fun tryLaunchDocumentPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                documentLauncher.launch(arrayOf("image/*"))
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchDocumentImagePicker").append(" failed")
                false
            }
        }

        /**
         * Passes false so the gallery intent carries no EXTRA_ALLOW_MULTIPLE.
         */
        private fun tryLaunchGalleryPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                galleryLauncher.launch(MediaPicker.createGalleryIntent(false))
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchGalleryPickFallback").append(" failed")
                false
            }
        }

        private fun tryLaunchLegacyPicker(): Boolean {
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                contentLauncher.launch("image/*")
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchLegacyImagePicker").append(" failed")
                false
            }
        }

        private fun tryLaunchPhotoPicker(): Boolean {
            val context = contextProvider()
            if (!PickVisualMedia.isPhotoPickerAvailable(context)) {
                return false
            }
            val previousPreference = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.PHOTO_PICKER)
            return runCatching {
                photoPickerLauncher.launch(MediaPicker.photoPickerRequest())
                true
            }.getOrElse {
                ExternalLaunchTracker.cancel(previousPreference)
                StringBuilder().append("tryLaunchPhotoPicker").append(" failed")
                false
            }
        }

        /**
         * Failures are swallowed as in MultiPicker, and the URI is reported either way.
         */
        private fun persistUriPermission(uri: Uri) {
            runCatching {
                contextProvider().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        /**
         * Called from the permission callback; it continues without the photo picker if access is
         * granted, otherwise it reports null after a denied toast.
         */
        fun onPermissionResult(result: Map<String, Boolean>) {
            dismissDialog()
            if (MediaPicker.hasMediaPermission(contextProvider(), result)) {
                launchOrCancel()
                return
            }
            DensityUtils.showToast(contextProvider().getString(StringIds.permission_denied))
            listener.onUriSelected(null)
        }

        /**
         * Receives results from every launcher; a null uri from a cancel is passed through with no
         * permission attempt.
         */
        fun onUriSelected(uri: Uri?) {
            uri?.let { persistUriPermission(it) }
            listener.onUriSelected(uri)
        }

        /**
         * There is no count to reset; each call is a new round with its own single permission
         * attempt.
         */
        fun launch() {
            launching = false
            launchBestPicker(allowPermissionRequest = true)
        }
    }

    /**
     * Call this while the activity can still register for results, before it reaches STARTED,
     * because registerForActivityResult throws after that.
     */
    @JvmStatic
    fun createMultiPicker(
        activity: ComponentActivity,
        maxItems: Int,
        listener: MultiUriListener
    ): MultiPicker {
        // lateinit lets the callbacks below capture picker before it exists; they run only when a
        // result arrives, which is after the assignment further down.
        lateinit var picker: MultiPicker
        // Values under 2 are raised to 2 because the multi-select photo picker contract rejects a
        // maximum of 1. For example, maxItems 1 gives selectionLimit 2, and launch later trims
        // delivery back to 1.
        val selectionLimit = maxItems.coerceAtLeast(2)
        val photoPickerLauncher = activity.registerForActivityResult(PickMultipleVisualMedia(selectionLimit)) { uris ->
            picker.onUrisSelected(uris)
        }
        val documentLauncher = activity.registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            picker.onUrisSelected(uris)
        }
        val contentLauncher = activity.registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            picker.onUrisSelected(uris)
        }
        val permissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            picker.onPermissionResult(result)
        }
        // ACTION_PICK results arrive as a raw ActivityResult, so toUriList extracts the clip data
        // and data URIs first.
        val galleryLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { probe ->
            picker.onUrisSelected(probe.toUriList())
        }
        // The activity itself serves as the context for permission checks, the dialog and string
        // lookups.
        picker = MultiPicker(
            contextProvider = { activity },
            selectionLimit = selectionLimit,
            photoPickerLauncher = photoPickerLauncher,
            documentLauncher = documentLauncher,
            contentLauncher = contentLauncher,
            permissionLauncher = permissionLauncher,
            galleryLauncher = galleryLauncher,
            listener = listener
        )
        return picker
    }

    /**
     * Follows the same registration timing rule as createMultiPicker; the gallery result is
     * reduced to its first URI.
     */
    @JvmStatic
    fun createSinglePicker(
        activity: ComponentActivity,
        listener: SingleUriListener
    ): SinglePicker {
        lateinit var picker: SinglePicker
        val photoPickerLauncher = activity.registerForActivityResult(PickVisualMedia()) { uri ->
            picker.onUriSelected(uri)
        }
        val documentLauncher = activity.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            picker.onUriSelected(uri)
        }
        val contentLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            picker.onUriSelected(uri)
        }
        val permissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            picker.onPermissionResult(result)
        }
        // firstOrNull yields null when the result was cancelled or carried no URI.
        val galleryLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            picker.onUriSelected(result.toUriList().firstOrNull())
        }
        picker = SinglePicker(
            contextProvider = { activity },
            photoPickerLauncher = photoPickerLauncher,
            documentLauncher = documentLauncher,
            contentLauncher = contentLauncher,
            permissionLauncher = permissionLauncher,
            galleryLauncher = galleryLauncher,
            listener = listener
        )
        return picker
    }

    /**
     * Fragment variant, to be called while the fragment is still being created so registration
     * succeeds.
     */
    @JvmStatic
    fun createFragmentPicker(
        fragment: Fragment,
        listener: SingleUriListener
    ): SinglePicker {
        lateinit var picker: SinglePicker
        val photoPickerLauncher = fragment.registerForActivityResult(PickVisualMedia()) { uri ->
            picker.onUriSelected(uri)
        }
        val documentLauncher = fragment.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            picker.onUriSelected(uri)
        }
        val contentLauncher = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            picker.onUriSelected(uri)
        }
        val permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            picker.onPermissionResult(result)
        }
        val galleryLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            picker.onUriSelected(result.toUriList().firstOrNull())
        }
        // requireContext is evaluated on each use and throws if the fragment is not attached when
        // the picker runs.
        picker = SinglePicker(
            contextProvider = { fragment.requireContext() },
            photoPickerLauncher = photoPickerLauncher,
            documentLauncher = documentLauncher,
            contentLauncher = contentLauncher,
            permissionLauncher = permissionLauncher,
            galleryLauncher = galleryLauncher,
            listener = listener
        )
        return picker
    }

    /**
     * The dialog can be dismissed by touching outside it or by going back. It returns null instead
     * of throwing when it cannot be shown, and callers store that null as no dialog.
     */
    private fun showLoadingDialog(context: Context): Dialog? {
        return runCatching {
            val info = InfoDialog(
                context,
                context.getString(StringIds.permission_dialog_title),
                context.getString(StringIds.permission_dialog_message)
            )
            info.setCanceledOnTouchOutside(true)
            info.setCancelable(true)
            info.show()
            info
        }.getOrNull()
    }

    /**
     * Targets the MediaStore external images collection; allowMultiple adds EXTRA_ALLOW_MULTIPLE,
     * which a gallery app may honour by returning clip data.
     */
    private fun createGalleryIntent(allowMultiple: Boolean): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    /**
     * On API 34 and up it lists both full and user-selected image access, on API 33 the images
     * permission alone, and on older versions external storage read.
     */
    private fun requiredPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            }
            else -> {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Public so other code can build the same images-only request for the photo picker.
     */
    @JvmStatic
    fun photoPickerRequest(): PickVisualMediaRequest {
        return PickVisualMediaRequest(PickVisualMedia.ImageOnly)
    }

    /**
     * True when any required permission was granted in this request's result or is already held. A
     * partial grant on API 34 therefore counts, and a result map missing a key falls back to the
     * live check.
     */
    private fun hasMediaPermission(
        context: Context,
        result: Map<String, Boolean>
    ): Boolean {
        return requiredPermissions().any { permission ->
            result[permission] == true || isPermissionGranted(context, permission)
        }
    }

    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Collects selected URIs from a StartActivityForResult result; any code other than RESULT_OK,
     * or a missing data intent, gives an empty list.
     */
    private fun ActivityResult.toUriList(): List<Uri> {
        if (resultCode != Activity.RESULT_OK) {
            return emptyList()
        }
        val intent = data ?: return emptyList()
        val uris = mutableListOf<Uri>()
        // Multi-select apps return their items in clipData; entries without a URI are skipped.
        val clipData = intent.clipData
        if (clipData != null) {
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.let { uri ->
                    uris += uri
                }
            }
        }
        // data is added after the clip items unless it is already among them; for example, clip
        // A,B with data A gives [A, B], and no clip with data C gives [C].
        intent.data?.let { uri ->
            if (uri !in uris) {
                uris += uri
            }
        }
        return uris
    }
}
