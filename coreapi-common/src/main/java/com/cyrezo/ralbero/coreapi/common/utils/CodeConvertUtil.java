package com.cyrezo.ralbero.coreapi.common.utils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Platform code tables kept in Redis hashes (e.g. "channel:user:&lt;userCode&gt;").
 */
@Component
public class CodeConvertUtil {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * @param codeType the Redis hash key
     * @return all fields of that hash; empty when the key is missing
     */
    public Map<String, String> getCodeData(String codeType) {
        Map<String, String> result = new HashMap<>();
        stringRedisTemplate.<String, String>opsForHash().entries(codeType).forEach(result::put);
        return result;
    }
}
