/*
 * Resolves theme attributes to color ints or ColorStateLists through ThemeAttrs and mixes colors
 * with androidx ColorUtils. Every int resolver ends in resolveTypedValueColor, which prefers a
 * referenced color resource over the inline value.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attrs.ThemeAttrs;

public class ThemeColors {

    /**
     * alphaPercent is a 0–255 factor applied to the existing alpha, not a replacement: alpha 128
     * with factor 128 gives 128*128/255 = 64 after integer division.
     */
    public static int withAlpha(int baseColor, int alphaPercent) {
        int alpha = Color.alpha(baseColor) * alphaPercent / 255;
        return androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, alpha);
    }

    /**
     * Falls back to defaultColor only when the attribute does not resolve; a resolved value of 0
     * is returned as is.
     */
    public static int resolveColorOrDefault(Context context, int attrId, int defaultColor) {
        Integer color = resolveThemeColor(context, attrId);
        return color != null ? color : defaultColor;
    }

    public static int resolveColorByName(Context context, int themeResId, String attrName) {
        TypedValue typedValue = ThemeAttrs.resolveAttrByName(context, themeResId, attrName);
        return resolveTypedValueColor(context, typedValue);
    }

    public static int resolveViewColor(View view, int attrId) {
        TypedValue typedValue = ThemeAttrs.resolveViewAttr(view, attrId);
        return resolveTypedValueColor(view.getContext(), typedValue);
    }

    /**
     * Resolves against the view's context theme, unlike resolveViewColor, which goes through
     * ThemeAttrs.resolveViewAttr.
     */
    public static int resolveViewColorOrDefault(View view, int attrId, int defaultColor) {
        return resolveColorOrDefault(view.getContext(), attrId, defaultColor);
    }
    public static Integer resolveThemeColor(Context context, int attrId) {
        TypedValue typedValue = ThemeAttrs.resolveAttr(context, attrId);
        return typedValue != null ? resolveTypedValueColor(context, typedValue) : null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrId) {
        TypedValue typedValue = ThemeAttrs.resolveAttr(context, attrId);
        // An unresolved attribute yields null; a resource reference wins over inline data, and
        // inline data of 0 also yields null.
        if (typedValue == null) return null;

        if (typedValue.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColorStateList(context, typedValue.resourceId);
        } else if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // 0 counts as dark regardless of luminance; any other color is light only when its
        // relative luminance is above 0.5.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeColors(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    /**
     * Scales the background's alpha by ratio before drawing the foreground over it: background
     * alpha 200 with ratio 0.5 becomes 100.
     */
    public static int blendColorsWithAlpha(int foreground, int background, float ratio) {
        int alpha = Color.alpha(background);
        int ratioAlpha = Math.round(alpha * ratio);
        background = androidx.core.graphics.ColorUtils.setAlphaComponent(background, ratioAlpha);
        return compositeColors(foreground, background);
    }

    /**
     * The base attribute's color is drawn over the top attribute's color, whose alpha is scaled by
     * ratio.
     */
    public static int blendThemeColors(View view, int base, int top, float ratio) {
        int baseColor = resolveViewColor(view, base);
        int topColor = resolveViewColor(view, top);
        return blendColorsWithAlpha(baseColor, topColor, ratio);
    }

    /**
     * A nonzero resourceId means the attribute referenced a color resource, loaded through
     * ContextCompat; otherwise data holds the color inline.
     */
    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0
                ? androidx.core.content.ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }
}
