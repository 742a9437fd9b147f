/*
 * Rounds a Glide bitmap's corners by a fixed pixel radius. equals, hashCode and the disk cache key
 * are all built from the class ID plus the radius, so Glide's caches reuse one result for any two
 * instances with equal radii and keep results apart when radii differ.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image by a radius in pixels.
 */
public class CornerRadiusTransformation extends BitmapTransformation {

    private static final String ID = "transform.CornerRadiusTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int radius;

    public CornerRadiusTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerRadiusTransformation && ((CornerRadiusTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Follows equals: radius 8 gives ID.hashCode() * 31 + 8, and every instance with radius 8
        // gets that same value.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes after the ID bytes, so radius 8 adds 00 00
        // 00 08 to the digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
