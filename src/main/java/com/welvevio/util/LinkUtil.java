package com.welvevio.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Turns the web addresses in a text into links (clickable once the TextView has a
 * LinkMovementMethod).
 */
public class LinkUtil {

    public static Spannable linkify(String text) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
