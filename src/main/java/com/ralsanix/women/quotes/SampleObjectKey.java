package com.ralsanix.women.quotes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide signature on a file's modified time, so a file rewritten under the same name is loaded
 * anew.
 */
public class SampleObjectKey implements Key {

    private final long lastModified;

    public SampleObjectKey(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(lastModified).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SampleObjectKey && ((SampleObjectKey) o).lastModified == lastModified;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(lastModified);
    }
}
