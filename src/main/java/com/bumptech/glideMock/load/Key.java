package com.bumptech.glideMock.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that takes part in an image's cache key: it writes its identifying bytes to the digest.
 */
public interface Key {

    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
