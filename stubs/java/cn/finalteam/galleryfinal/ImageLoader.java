package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) ImageLoader, which no registry here serves.
 * Written from the app's callers: the way the app shows a picked picture (a local file path) in an ImageView.
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
