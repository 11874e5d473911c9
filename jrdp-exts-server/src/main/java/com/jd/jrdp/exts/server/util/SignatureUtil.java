/*
 * Builds a hex SHA-1 signature from a business id, a secret key and a timestamp coarsened to
 * 10-second windows, so values made within one window match; main prints one for the current time.
 */
package com.jd.jrdp.exts.server.util;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/***
 * HASH 类型的签名计算关键类
 * 
 */
public class SignatureUtil {

    /**
     * 生成签名
     * 时间戳按 10 秒取整后与 businessId、secretKey 排序拼接, 计算 SHA-1 十六进制摘要
     */
    public static String generateSignature(long timestamp, String businessId,
            String secretKey) throws Exception {
        // Dividing milliseconds by 10000 buckets the time, e.g. 123456789 becomes "12345".
        String[] sorter = new String[] { businessId, secretKey,
                String.valueOf(timestamp / 10000) };
        // Lexicographic sorting fixes the hash input order whatever the argument order.
        Arrays.sort(sorter, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("sha1");
            for (String s : sorter) {
                // Strings are encoded with the platform default charset, then concatenated inside
                // the digest.
                md.update(s.getBytes());
            }
            byte[] digest = md.digest();
            for (byte b : digest) {
                int i = (b) & 0xFF;
                // Masked values 0 to 15 get a leading zero, e.g. 0x0a becomes "0a", so the result
                // is always 40 characters.
                if (i <= 0xf) {
                    buf.append(0);
                }
                buf.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            // Any failure, such as a null input, is rethrown as a checked Exception.
            throw new Exception("generate signature error.", e);
        }
        return buf.toString();
    }

    public static void main(String[] args) throws Exception {
        String secretKey = "YOUR_SECRET_KEY";
        String businessId = "YOUR_BUSINESS_ID";

        long timestamp = System.currentTimeMillis();

        System.out.println(generateSignature(timestamp, businessId, secretKey));
    }
}
