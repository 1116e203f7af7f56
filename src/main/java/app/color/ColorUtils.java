package app.color;

import android.content.res.ColorStateList;

/**
 * 颜色工具类，提供颜色处理相关的实用方法
 * Utility class for color operations
 */
public class ColorUtils {

    /**
     * 将颜色值转换为 ColorStateList
     * Convert color value to ColorStateList
     *
     * @param value 颜色值 / Color value
     * @return 对应的 ColorStateList / Corresponding ColorStateList
     */
    public static ColorStateList toColorStateList(int value) {
        // The resulting list returns this single color for every view state.
        return ColorStateList.valueOf(value);
    }
}
