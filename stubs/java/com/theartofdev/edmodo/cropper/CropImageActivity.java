// Stand-in for Android-Image-Cropper's crop screen.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the source image to a cache file and returns that file as the cropped image (RESULT_OK), or
 * RESULT_CANCELED when the source can't be read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Uri result = source == null ? null : copyToCache(source);
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        }
        finish();
    }

    private Uri copyToCache(Uri source) {
        // The copy keeps the source's bytes and format, uncropped, under a .jpg name. The library
        // writes the cropped bitmap, as JPEG by default.
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(out);
    }
}
