// Stand-in for com.youth.banner's ImageLoader (banner 1.4.x): makes the view of one page and
// loads the page's item into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
