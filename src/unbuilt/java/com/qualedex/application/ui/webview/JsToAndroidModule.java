/*
 * Exposes native functions to web pages through a jsbridge JsStaticModule: picking images, reading
 * one back as Base64, uploading one, scanning a QR code, and opening a page. chooseImage hands the
 * picking to a ChooseListener supplied through setJsListener and maps each returned path to a
 * generated localId kept in mStringHashMap. getLocalImgData and uploadImage look paths up by that
 * id, so they depend on an earlier chooseImage and only see ids from the latest one, because each
 * successful pick replaces the map. QR scanning is split in two: openQRCodeScan stores the page's
 * success callback and asks the listener to scan, and the host later calls
 * qrCodeScanSuccessCallback with the result. Results go back to the page through the success,
 * error and progress JBCallbacks in the argument map.
 */
package com.qualedex.application.ui.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.lifecycle.LifecycleObserver;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

import app.util.Md5Utils;
import app.util.RandomUtils;
import f6.FileUtils;

import i5.ChooseCallback;
import i5.ChooseListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import x4.ApiRequest;
import x4.RequestCallback;

import y4.UploadRequest;

import app.util.Logger;

import u4.ActivityNavigator;

public class JsToAndroidModule extends JsStaticModule implements LifecycleObserver {

    public static final String TAG = "CommonJBWebModule";

    /**
     * Does the native picking and scanning; while it is null, chooseImage and openQRCodeScan do
     * nothing.
     */
    private ChooseListener jsListener;

    /**
     * Maps each localId to its file path; it stays null until the first successful chooseImage.
     */
    private HashMap<String, String> mStringHashMap;
    /**
     * Used only for QR scanning and holds the callback from the latest openQRCodeScan; the
     * same-named locals in the other methods shadow it.
     */
    private JBCallback successCallback;

    /**
     * Encodes the bitmap as JPEG at quality 50, decodes those bytes, re-encodes the result at
     * quality 100 and returns it as Base64; the quality-50 pass sets how much detail survives.
     * Returns null when decoding fails or an IOException occurs.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // 先以50%质量压缩，解码后再以100%质量编码为Base64
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] bytes = baos.toByteArray();
            Bitmap testBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            if (testBitmap != null) {
                baos = new ByteArrayOutputStream();
                testBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream baos points to at this moment, which is the second one if it
            // was created.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @JSBridgeMethod
    public void chooseImage(final JBMap map) {
        // count, sizeType and sourceType are passed to the listener as strings without any checks
        // here.
        String count = map.getString("count");
        String sizeType = map.getString("sizeType");
        String sourceType = map.getString("sourceType");
        final JBCallback successCallback = map.getCallback("success");
        final JBCallback errorCallback = map.getCallback("error");
        // With no context or no listener, neither callback is ever called.
        if (getContext() != null && jsListener != null) {
            jsListener.chooseImage(count, sizeType, sourceType, new ChooseCallback() {
                @Override
                public void onSuccess(List<String> pathList) {

                    // The map is replaced before the success check, so with no success callback it
                    // stays empty and ids from earlier picks are lost.
                    mStringHashMap = new HashMap<>();

                    if (pathList != null && pathList.size() > 0) {
                        if (successCallback != null) {

                            WritableJBArray localIds = new WritableJBArray.Create();
                            for (int i = 0; i < pathList.size(); i++) {
                                // A random suffix from RandomUtils.randomString(4) is hashed
                                // together with the path, so the same file picked twice gets two
                                // different ids.
                                String localId = Md5Utils.md5(pathList.get(i) + RandomUtils.randomString(4));
                                localIds.pushString(localId);
                                mStringHashMap.put(localId, pathList.get(i));
                            }

                            WritableJBMap params = new WritableJBMap.Create();
                            params.putArray("localIds", localIds);
                            successCallback.apply(params);
                        }
                    } else {
                        if (errorCallback != null) {
                            errorCallback.apply("data error");
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (errorCallback != null) {
                        errorCallback.apply(message);
                    }
                }
            });
        }
    }

    @JSBridgeMethod
    public void getLocalImgData(final JBMap map) {
        String localId = map.getString("localId");
        final JBCallback successCallback = map.getCallback("success");
        final JBCallback errorCallback = map.getCallback("error");
        // The path comes from the most recent chooseImage selection.
        String path = mStringHashMap.get(localId);

        Bitmap bitmap = null;
        try {
            // The path is turned into a Uri and read through the ContentResolver; a
            // FileNotFoundException leaves bitmap null, which leads to the "error" callback.
            Uri fileUri = FileUtils.getFileUri(getContext(), path);
            InputStream in = getContext().getContentResolver().openInputStream(fileUri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            WritableJBMap params = new WritableJBMap.Create();
            // The Base64 text is wrapped as a data URL that the page can use directly as an image
            // source.
            params.putString("localData", "data:image/png;base64," + this.bitmapToBase64(bitmap));
            if (successCallback != null) {
                successCallback.apply(params);
            }
        } else {
            if (errorCallback != null) {
                errorCallback.apply("error");
            }
        }

    }

    @JSBridgeMethod
    public void openQRCodeScan(JBMap map) {
        // A new scan request overwrites any callback still waiting from an earlier one.
        successCallback = map.getCallback("success");
        if (jsListener != null) {
            jsListener.openQRCodeScan();
        }
    }

    /**
     * Called by the host when a scan finishes; it passes the raw code string to the stored
     * callback and does nothing if none was stored.
     */
    public void qrCodeScanSuccessCallback(String qrCode) {
        if (successCallback != null) {
            successCallback.apply(qrCode);
        }
    }

    @JSBridgeMethod
    public void uploadImage(final JBMap map) {
        String local_id = map.getString("localId");
        String requestUrl = map.getString("upload_url");
        String width = map.getString("maxWidth");
        String height = map.getString("maxHeight");
        final JBCallback progressCallback = map.getCallback("progress");
        final JBCallback successCallback = map.getCallback("success");
        final JBCallback errorCallback = map.getCallback("error");
        final String filePath = mStringHashMap.get(local_id);

        // The upload goes to the URL the page supplied and sends the file recorded for its
        // localId.
        ApiRequest<String> uploadRequest = new UploadRequest(requestUrl, filePath);
        uploadRequest.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // An "error" value of 0 means success, and optInt also returns 0 when the key
                    // is missing, so a response without "error" is treated as success.
                    if (jsonObject.optInt("error") == 0) {
                        String url = jsonObject.optString("url");
                        String path = jsonObject.optString("path");

                        // The reply to the page is reshaped as data: { path, url }.
                        WritableJBMap imgInfo = new WritableJBMap.Create();
                        WritableJBMap info = new WritableJBMap.Create();
                        info.putString("path", path);
                        info.putString("url", url);
                        imgInfo.putMap("data", info);

                        Logger.d(TAG, "上传成功");
                        if (successCallback != null) {
                            successCallback.apply(imgInfo);
                        }
                    } else {
                        Logger.d(TAG, "上传失败");
                        if (errorCallback != null) {
                            errorCallback.apply("上传失败");
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed, and neither callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String e) {
                if (errorCallback != null) {
                    errorCallback.apply("上传失败");
                }
            }

            @Override
            public void onProgress(long total, long progress, long id) {
                // Progress is sent as a fraction formatted with two decimals, not a percentage;
                // for example, 512 of 2048 bytes gives 0.25 and the page receives "0.25".
                float bytesWritten = progress;
                float contentLength = total;
                if (progressCallback != null) {
                    DecimalFormat df = new DecimalFormat();
                    df.applyPattern("##0.00");
                    double percent = bytesWritten / contentLength;
                    Logger.d(TAG, "percent:" + df.format(percent));
                    progressCallback.apply(df.format(percent));
                }
            }
        });
        // Starts the request; its callbacks above report progress, success or failure.
        uploadRequest.execute(this);
    }

    @JSBridgeMethod
    public void open(String url, String params) {
        // getContext() must be an Activity here, or the cast throws a ClassCastException.
        ActivityNavigator.open((Activity) getContext(), url, params);
    }

    /**
     * Must be called before the page calls chooseImage or openQRCodeScan, or those calls do
     * nothing.
     */
    public void setJsListener(ChooseListener jsListener) {
        this.jsListener = jsListener;
    }
}
