/*
 * Lets a cache key add its identifying bytes to a MessageDigest; CHARSET gives implementers UTF-8
 * for encoding strings.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Something that identifies cached data and can feed itself into a digest. */
public interface Key {
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest messageDigest);
}
