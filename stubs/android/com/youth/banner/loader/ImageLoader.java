package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Banner's image loader (com.youth.banner; stubs/android, not the real library): the
 * app's code draws each page's image (path as given to Banner.setImages) into the page's view.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
