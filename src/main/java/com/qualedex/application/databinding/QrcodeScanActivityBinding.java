/*
 * Binds the views of the QR scan screen layout. inflate creates the layout without attaching it,
 * adds it to the parent only on request, and then hands it to bind. bind looks up the image
 * button, tips text, camera preview and viewfinder by id and keeps them in final fields. A binding
 * exists only when all four child views are found and the root is a LinearLayout.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

import com.king.zxing.ViewfinderView;

public final class QrcodeScanActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnImage;

    @NonNull
    public final TextView captureTips;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final ViewfinderView viewfinderView;

    private QrcodeScanActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView btnImage,
            @NonNull TextView captureTips, @NonNull PreviewView previewView,
            @NonNull ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.btnImage = btnImage;
        this.captureTips = captureTips;
        this.previewView = previewView;
        this.viewfinderView = viewfinderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrcodeScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrcodeScanActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false and added afterwards, so the view
        // returned here is the inflated layout itself and not the parent.
        View root = inflater.inflate(R.layout.qrcode_scan_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrcodeScanActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so the first missing view breaks out with its own id;
        // the order of the lookups decides which id the error names.
        missingId: {
            id = R.id.btnImage;
            TextView btnImage = ViewBindings.findChildViewById(rootView, id);
            if (btnImage == null) {
                break missingId;
            }

            id = R.id.capture_tips;
            TextView captureTips = ViewBindings.findChildViewById(rootView, id);
            if (captureTips == null) {
                break missingId;
            }

            id = R.id.previewView;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.viewfinderView;
            ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (viewfinderView == null) {
                break missingId;
            }

            // This line is reached only when all four lookups succeeded, and the cast requires the
            // layout root to be a LinearLayout.
            return new QrcodeScanActivityBinding((LinearLayout) rootView, btnImage, captureTips,
                    previewView, viewfinderView);
        }
        // The failing id is turned into its resource name, such as
        // com.qualedex.application:id/capture_tips, so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
