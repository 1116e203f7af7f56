/*
 * Supplies drawables for the image tags of HTML shown in a TextView. getDrawable returns an empty
 * LevelListDrawable at once while Glide loads the source as a bitmap. When the bitmap arrives it
 * is added to that same drawable as level 1, sized to the TextView's inner width with its aspect
 * ratio kept. The text is then set again so the image spans are measured anew.
 */
package com.qualedex.application.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of HTML shown in a TextView: each image is fetched, scaled to the text width,
 * and the text is redrawn once it arrives.
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Activity activity;
    private final TextView textView;

    public URLImageGetter(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // Glide rejects requests tied to a destroyed activity, so a closing screen just gets the
        // empty drawable back.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return drawable;
        }
        Glide.with(activity).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width <= 0) width = bitmap.getWidth();
                // Height keeps the bitmap's aspect ratio: an 800x600 bitmap in a 400 px wide text
                // area gets height 300. The long product keeps large sizes from overflowing int,
                // and max(1) avoids dividing by zero.
                int height = (int) ((long) bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
                drawable.addLevel(1, 1, new BitmapDrawable(activity.getResources(), bitmap));
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
