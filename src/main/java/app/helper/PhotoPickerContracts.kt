/*
 * Both contracts launch the same image-only ACTION_PICK_IMAGES intent, built in the companion of
 * PickVisualMedia. The single contract reads the result's data uri. The multiple contract adds a
 * limit on the count and reads clip data first.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/*
 * The system photo picker contracts of androidx.activity 1.7 (PickVisualMedia,
 * PickMultipleVisualMedia, PickVisualMediaRequest), for the activity 1.2.4 this build uses. Only
 * images are asked for, as MediaPicker does.
 */

class PickVisualMediaRequest(val mediaType: PickVisualMedia.VisualMediaType)

open class PickVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {
    interface VisualMediaType

    object ImageOnly : VisualMediaType

    companion object {
        /** The system picker (MediaStore.ACTION_PICK_IMAGES) exists from Android 13. */
        @JvmStatic
        fun isPhotoPickerAvailable(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

        /**
         * Internal so PickMultipleVisualMedia can reuse it. The action exists only from Android
         * 13, so callers check isPhotoPickerAvailable before launching.
         */
        internal fun imageIntent(): Intent = Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*")
    }

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent = imageIntent()

    /**
     * A cancelled pick, or a result without data, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}

class PickMultipleVisualMedia(private val maxItems: Int) : ActivityResultContract<PickVisualMediaRequest, List<Uri>>() {
    /**
     * maxItems is handed to the picker through EXTRA_PICK_IMAGES_MAX.
     */
    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
        PickVisualMedia.imageIntent().putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val clip = intent.clipData
        // Several picks come back as clip data; items that carry no uri are skipped.
        val uris = if (clip != null) (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } else emptyList()
        // A single pick may arrive only as intent.data, so an empty clip result falls back to it.
        // With neither, the list is empty.
        return uris.ifEmpty { listOfNotNull(intent.data) }
    }
}
