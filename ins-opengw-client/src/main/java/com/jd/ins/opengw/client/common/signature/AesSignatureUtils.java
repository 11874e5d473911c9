/*
 * Encrypts and decrypts the gateway's data field with AES in ECB mode with PKCS5 padding, and
 * builds or checks an MD5 sign over the request fields. Signing sorts the fields by name, joins
 * each name with its value, appends the secret key and hashes the result. The data field is signed
 * in its encrypted, Base64 form. So encryption must come before signing, and the check must come
 * before decryption. The same secret string serves both as the sign suffix and as the AES key.
 */
package com.jd.ins.opengw.client.common.signature;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jd.ins.opengw.client.common.BizException;
import com.jd.ins.opengw.client.common.enums.ReturnCodeEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * AES加签验签工具类
 */
public class AesSignatureUtils {
    /**
     * 算法
     */
    private final static String AES_ECB_PKCS5 = "AES/ECB/PKCS5Padding";

    private final static String KEY_AES = "AES";

    private final static String DEFAULT_CHARSET = "UTF-8";

    /**
     * Lazily created shared instance; the class holds no per-instance state, so every instance
     * behaves alike.
     */
    private static AesSignatureUtils aesSignatureUtils;

    private AesSignatureUtils() {
    }

    public static AesSignatureUtils getInstance() {
        if (aesSignatureUtils == null) {
            aesSignatureUtils = new AesSignatureUtils();
        }
        return aesSignatureUtils;
    }

    /**
     * 验证签名解密数据
     *
     * @param params    包含签名的参数列表
     * @param secretKey 密钥
     * @return 解密后的数据
     * @throws Exception
     */
    public String checkSignAndDecrypt(TreeMap<String, Object> params, String secretKey) throws Exception {
        // Both values are read before the sign entry is removed; the removal also changes the
        // caller's map.
        String data = (String) params.get(SignParameterEnum.DATA.getCode());
        String sign = (String) params.get(SignParameterEnum.SIGN.getCode());

        params.remove(SignParameterEnum.SIGN.getCode());
        // Content covers every remaining entry, so the caller must pass exactly the fields the
        // sender signed.
        String content = getSignContent(params);

        // Comparison ignores case, so a lower-case hex sign also passes; a null sign never
        // matches.
        if (!StringUtils.equalsIgnoreCase(sign, sign(content, secretKey))) {
            throw new BizException(ReturnCodeEnum.CHECK_SING_FAIL);
        }

        return decrypt(data, secretKey);
    }

    /**
     * 加密数据生成签名
     *
     * @param map       参数列表
     * @param secretKey 密钥
     * @return 包含签名和加密数据的map
     * @throws Exception
     */
    public Map<String, String> encryptAndSign(Map<String, Object> map, String secretKey) throws Exception {
        Map<String, String> result = Maps.newHashMap();
        // Empty data encrypts to null, which then appears as the text "null" in the sign content.
        String encryptData = encrypt((String) map.get(SignParameterEnum.DATA.getCode()), secretKey);
        result.put(SignParameterEnum.DATA.getCode(), encryptData);

        List<String> codeList = SignParameterEnum.getCodeList();
        TreeMap<String, Object> businessParamMap = Maps.newTreeMap();
        // Only the four codes from getCodeList are copied, so extra entries in map are not signed,
        // and missing ones are signed as "null".
        for (String key : codeList) {
            if (!StringUtils.equals(key, SignParameterEnum.DATA.getCode())) {
                businessParamMap.put(key, map.get(key));
            }
        }
        businessParamMap.put(SignParameterEnum.DATA.getCode(), encryptData);
        // With appKey a, serviceName s, timestamp t and encrypted data E, TreeMap order gives
        // "appKeyadataEserviceNamestimestampt"; the sign is the MD5 of that text followed by the
        // secret key.
        String sign = sign(getSignContent(businessParamMap), secretKey);
        result.put(SignParameterEnum.SIGN.getCode(), sign);

        return result;
    }

    private String getSignContent(Map<String, Object> sortedParams) {
        StringBuilder builder = new StringBuilder();
        // Key order comes from the map itself, so callers pass a TreeMap for ascending order; each
        // value is appended as by String.valueOf, so null becomes "null".
        List<String> keys = Lists.newArrayList(sortedParams.keySet());
        for (String key : keys) {
            builder.append(key).append(sortedParams.get(key));
        }
        return builder.toString();
    }

    /**
     * 根据参数列表生成签名
     *
     * @param content   参数列表
     * @param secretKey 密钥
     * @return 签名结果
     * @throws Exception
     */
    private String sign(String content, String secretKey) throws Exception {
        String signStr = content + secretKey;
        // Yields 32 upper-case hex characters; DigestUtils hashes the UTF-8 bytes of the string.
        return DigestUtils.md5Hex(signStr).toUpperCase();
    }

    private String encrypt(String data, String key) throws Exception {
        return doAES(data, key, Cipher.ENCRYPT_MODE);
    }

    private String decrypt(String data, String key) throws Exception {
        return doAES(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * Create Cipher
     *
     * @param key  密钥，不足16字节时补零
     * @param mode 加密或解密模式
     * @return Cipher
     * @throws Exception
     */
    protected Cipher createCipher(String key, int mode) throws Exception {
        // Keys shorter than 16 bytes are zero-padded, and longer keys use only their first 16
        // bytes, so two keys sharing those 16 bytes act the same; this always gives AES-128.
        byte[] bytes = key.getBytes("utf8");
        if (bytes.length < 16) {
            bytes = Arrays.copyOf(bytes, 16);
        }
        Cipher cipher = Cipher.getInstance(AES_ECB_PKCS5);
        cipher.init(mode, new SecretKeySpec(bytes, 0, 16, KEY_AES));
        return cipher;
    }

    /**
     * AES 加密/解密操作
     *
     * @param data 待加密或待解密内容
     * @param key  加密密码
     * @param mode 加密或解密模式
     * @return 加密时返回Base64转码后的加密数据，解密时返回解密后的字符串
     */
    private String doAES(String data, String key, int mode) throws Exception {
        try {
            // Empty data or an empty key returns null instead of a cipher result; a null data or
            // key throws inside the try and surfaces as BizException.
            if (data.isEmpty() || key.isEmpty()) {
                return null;
            }
            byte[] content = null;
            boolean encrypt = mode == Cipher.ENCRYPT_MODE;
            Cipher cipher = null;
            if (encrypt) {
                cipher = createCipher(key, Cipher.ENCRYPT_MODE);
                content = data.getBytes(DEFAULT_CHARSET);
            } else {
                cipher = createCipher(key, Cipher.DECRYPT_MODE);
                // Decryption expects the Base64 text that the encrypt branch produces.
                content = Base64.decodeBase64(data);
            }
            byte[] result = cipher.doFinal(content);
            if (encrypt) {
                return Base64.encodeBase64String(result);
            } else {
                return new String(result, DEFAULT_CHARSET);
            }
        } catch (Exception e) {
            // Any failure in either mode, including bad padding from a wrong key or bad Base64, is
            // reported as DECRYPT_FAIL.
            throw new BizException(ReturnCodeEnum.DECRYPT_FAIL);
        }
    }

}
