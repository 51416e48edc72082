/*
 * Maps one of four font file name constants to the matching bundled font resource, which is loaded
 * through ResourcesCompat.getFont.
 */
package com.zenrinex.appnomina.utilities;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.zenrinex.appnomina.R;

public class Font {
    public static final String ROBOTO_MEDIUM = "roboto_medium.ttf";
    public static final String ROBOTO_BOLD = "roboto_bold.ttf";
    public static final String ROBOTO_REGULAR = "roboto_regular.ttf";
    public static final String COURIER_NEW = "courier_new.ttf";

    public static Typeface getFont(Context context, String font){
        // font must be non-null, as it is the receiver of equals; matching is exact and
        // case-sensitive.
        if ( font.equals(ROBOTO_MEDIUM)  ) return ResourcesCompat.getFont(context, R.font.roboto_medium);
        else if ( font.equals(ROBOTO_BOLD) ) return ResourcesCompat.getFont(context, R.font.roboto_bold);
        else if ( font.equals(ROBOTO_REGULAR) ) return ResourcesCompat.getFont(context, R.font.roboto_regular);
        else if ( font.equals(COURIER_NEW) ) return ResourcesCompat.getFont(context, R.font.courier_new);
        // Any other name, including a path or a different case, yields null, so callers must check
        // before applying the Typeface.
        return null;
    }
}
