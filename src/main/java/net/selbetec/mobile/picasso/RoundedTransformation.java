/*
 * Picasso Transformation that paints the source bitmap through a shader onto a new transparent
 * bitmap of the same size, clipped to a rounded rectangle, then recycles the source and returns
 * the copy.
 */
package net.selbetec.mobile.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Gives the bitmap rounded corners of the given radius (in pixels), inset by the margin; what lies
 * outside stays transparent. A radius of half the side of a square image makes it a circle.
 */
public class RoundedTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP maps the source at its own coordinates, so the margin crops the edges instead of
        // shrinking the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 100 by 100 source with margin 2 and radius 48 fills the rect from 2 to 98, a
        // circle 96 pixels across; everything outside it stays transparent.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
                source.getHeight() - mMargin), mRadius, mRadius, paint);

        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    /**
     * Part of Picasso's cache key, so images with other radii or margins are cached apart.
     */
    @Override
    public String key() {
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
