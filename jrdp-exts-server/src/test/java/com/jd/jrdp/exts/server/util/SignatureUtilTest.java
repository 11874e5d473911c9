/*
 * Fixes generateSignature as a SHA-1 hex of its sorted parts, where the expected values fit a
 * timestamp reduced to milliseconds integer-divided by 10000, so times within one ten-second
 * bucket sign alike.
 */
package com.jd.jrdp.exts.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

class SignatureUtilTest {

    @Test
    void sha1OfSortedPartsWithTenSecondBuckets() throws Exception {
        // parts sorted: "123", "biz-9", "key-1" (timestamp 1234567 ms -> bucket 123)
        assertEquals(DigestUtils.sha1Hex("123biz-9key-1"), SignatureUtil.generateSignature(1234567L, "biz-9", "key-1"));
        // Both 1230000 and 1239999 reduce to 123 and give equal signatures, while 1240000 reduces
        // to 124 and gives a different one.
        assertEquals(SignatureUtil.generateSignature(1230000L, "biz-9", "key-1"),
                SignatureUtil.generateSignature(1239999L, "biz-9", "key-1"));
        assertNotEquals(SignatureUtil.generateSignature(1239999L, "biz-9", "key-1"),
                SignatureUtil.generateSignature(1240000L, "biz-9", "key-1"));
    }
}
