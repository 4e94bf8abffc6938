/*
 * Paints the source through a BitmapShader into a path on a pooled bitmap of the source's size.
 * The path is the bitmap rectangle inset by margin on every side, with the chosen corners rounded.
 * outWidth and outHeight are not used. radius, margin and cornerType together decide equals,
 * hashCode and the disk cache key, so transforms with the same settings share cached results.
 */
package com.nj.baijiayun.imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners that cornerType names with the given radius, inset by margin (pixels).
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.nj.baijiayun.imageloader.transform.RoundedCornersTransform";

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // A null cornerType rounds all four corners.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Clearing to transparent makes pixels outside the path transparent, such as the margin
        // strip and the cut-off corners, instead of leaving content from a reused pooled bitmap.
        result.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        boolean top = cornerType == CornerType.ALL || cornerType == CornerType.TOP;
        boolean bottom = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM;
        boolean left = cornerType == CornerType.ALL || cornerType == CornerType.LEFT;
        boolean right = cornerType == CornerType.ALL || cornerType == CornerType.RIGHT;
        // A corner is rounded when either of its two sides is chosen. TOP gives tl and tr the
        // radius and leaves br and bl at 0; LEFT rounds tl and bl.
        float tl = top || left ? r : 0, tr = top || right ? r : 0;
        float br = bottom || right ? r : 0, bl = bottom || left ? r : 0;
        Path path = new Path();
        // Path.addRoundRect takes x and y radius pairs in this order: top-left, top-right,
        // bottom-right, bottom-left. For a 100x80 source with margin 5, the rectangle runs from
        // (5, 5) to (95, 75).
        path.addRoundRect(new RectF(margin, margin, w - margin, h - margin),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal transforms hash alike.
        return ID.hashCode() + radius * 31 + margin * 7 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string is ID followed by radius, margin and the corner name, for example ID +
        // "8,0,TOP".
        messageDigest.update((ID + radius + "," + margin + "," + cornerType).getBytes(CHARSET));
    }
}
