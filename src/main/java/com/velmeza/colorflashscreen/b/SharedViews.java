/*
 * Static fields that let any class reach one root view, one progress dialog and one loading image;
 * each stays null until assigned.
 */
package com.velmeza.colorflashscreen.b;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

public final class SharedViews {
    public static View rootView;
    public static Dialog progressDialog;
    public static ImageView loadingImage;
}
