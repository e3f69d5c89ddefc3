// Stand-in for the photo picker library com.awen.photo (no registry here serves it): its init is the
// one place the app starts Fresco.
package com.awen.photo;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Awen {

    private Awen() {
    }

    /**
     * Starts Fresco once. The toolbar colour and the flag styled the library's own screens; the
     * stand-in's plain screens do not use them.
     */
    public static void init(Context context, int toolbarColorRes, boolean flag) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }
}
