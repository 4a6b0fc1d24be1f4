/*
 * Builds a Picasso Transformation that, in oval mode, redraws a loaded bitmap through a
 * BitmapShader into an ellipse filling its bounds, and otherwise passes the bitmap through. The
 * builder flag is copied at build time, and key() includes it, so Picasso caches the two variants
 * separately.
 */
package com.dallerio.util.chartutil;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Description: 生成Picasso的圆形/椭圆形图片变换
 * 用法：new RoundedTransformationBuilder().oval(true).build()
 */
public class RoundedTransformationBuilder {
    private boolean oval = false;

    /**
     * 是否裁剪为椭圆（正方形图片即为圆形）
     */
    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        // Copying the flag means later oval() calls on the same builder do not change
        // transformations already built.
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (!isOval) {
                    // The source is returned untouched and is not recycled, since Picasso goes on
                    // using it.
                    return source;
                }
                // 椭圆以外的部分需要透明，所以用ARGB_8888
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                // The oval spans the full width and height, so a 200 by 100 source becomes a 200
                // by 100 ellipse, not a circle.
                canvas.drawOval(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
                // Picasso requires the input bitmap to be recycled when a different bitmap is
                // returned.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                return "rounded(oval=" + isOval + ")";
            }
        };
    }
}
