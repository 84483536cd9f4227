/*
 * Singleton that lazily loads one Typeface from the app's assets and caches it, so the font file
 * is read only on the first successful getTypeface call.
 */
package com.weltedex.fsm.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class FontManager {

    private static FontManager instance;

    private final AssetManager assets;
    private Typeface typeface;

    private FontManager(Context context) {
        this.assets = context.getAssets();
    }

    public static FontManager getInstance(Context context) {
        if (instance == null) {
            // The application context supplies the asset manager, so no Activity is held by the
            // singleton.
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fonts/fontAwesome.otf");
        }
        return typeface;
    }
}
