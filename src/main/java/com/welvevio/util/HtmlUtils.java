/*
 * Parses an HTML string into a Spanned. It uses FROM_HTML_MODE_LEGACY on API 24 and later and the
 * one-argument call on older devices, giving the same legacy parsing on both.
 */
package com.welvevio.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
