/*
 * Verifies signed incoming calls and signs outgoing URLs for the yq settings, using one digest:
 * uppercase SHA-1 hex of timestamp, nonce and tokenYq. verifyAuth rejects in stages (blank inputs,
 * signature mismatch, then a timestamp outside the window or a nonce already seen), and before
 * each false return it reads the body and stores it via MeiXinReqExtractCache. Seen nonces are
 * held in Redis for two windows. addAuthToUrl signs a new timestamp and nonce the same way and
 * appends them with companyId through makeUrl.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.handler;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.cache.MeiXinReqExtractCache;
import com.cyrezo.ralbero.apis.business.app.starter.entity.request.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.starter.exception.AuthException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.AuthHandler;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class MeiXinYqAuthHandler implements AuthHandler {

    private static final Logger log = LoggerFactory.getLogger(MeiXinYqAuthHandler.class);

    /**
     * Secret appended last in the signed text; a blank value makes verifyAuth reject everything.
     */
    @Value("${sign.yq.token}")
    private String tokenYq;

    @Value("${sign.yq.companyId}")
    private String companyId;

    /**
     * Largest allowed difference in milliseconds between the sent timestamp and now, either way;
     * nonce keys expire after 2 * window.
     */
    @Value("${sign.yq.window}")
    private long window;

    /**
     * Used nonces live under the meixin:yq:nonce: prefix, separate from the meixin:nonce: keys of
     * MeiXinAuthHandler, so the two handlers track nonces apart.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * True only when all checks pass; on false the body stream has already been consumed and
     * cached.
     */
    @Override
    public Boolean verifyAuth(HttpServletRequest request) throws AuthException {
        String timestamp = request.getParameter("timestamp");
        String nonce = request.getParameter("nonce");
        String signature = request.getParameter("signature");
        if(StringUtils.isBlank(timestamp) || StringUtils.isBlank(nonce) || StringUtils.isBlank(signature) || StringUtils.isBlank(tokenYq)){
            log.error("镁信验证签名入参为空：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        String sourceSign = sign(timestamp, nonce);
        // The comparison time does not depend on where the bytes differ, and it is case-sensitive,
        // so only uppercase hex matches.
        if(!MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8), sourceSign.getBytes(StandardCharsets.UTF_8))) {
            log.error("镁信验证签名验证失败：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        // The timestamp (epoch milliseconds) must lie within window of now, and a nonce is taken
        // only once within two windows, so a captured request cannot be sent again.
        if(Math.abs(System.currentTimeMillis() - NumberUtils.toLong(timestamp)) > window
                || !Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent("meixin:yq:nonce:" + nonce, timestamp, 2 * window, TimeUnit.MILLISECONDS))) {
            // Hit for an unparsable timestamp (toLong yields 0), one outside the window, or a
            // nonce key that already exists; a null from setIfAbsent counts as a repeat. A stale
            // timestamp short-circuits before the nonce is stored.
            log.error("镁信验证签名已过期或重复：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        return true;
    }

    /**
     * Concatenates with no separator: timestamp 123, nonce ab, token tk sign the text 123abtk,
     * returned as 40 uppercase hex characters.
     */
    private String sign(String timestamp, String nonce){
        String source = timestamp + nonce + tokenYq;
        return DigestUtils.sha1Hex(source).toUpperCase();
    }

    @Override
    public String addAuthToUrl(String url) {
        String timestamp = System.currentTimeMillis() + "";
        // The dash-free UUID gives a 32-character hex nonce.
        String nonce =  UUID.fastUUID().toString().replaceAll("-", "");
        String signature = sign(timestamp, nonce);
        // Insertion order is kept, so parameters appear as timestamp, nonce, signature, companyId.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonce", nonce);
        paramMap.put("signature", signature);
        paramMap.put("companyId", companyId);

        return makeUrl(url, paramMap);
    }

    /**
     * '?' goes before the first pair while the buffer is empty, '&' before the rest, values as
     * they are; null or empty map leaves url as is. Example: /p gives
     * /p?timestamp=…&nonce=…&signature=…&companyId=….
     */
    private String makeUrl(String url, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (StringUtils.isEmpty(buffer.toString())) {
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(entry.getKey()).append("=").append(entry.getValue());
            }
            url += buffer.toString();
        }
        return url;
    }

    private void cacheReqExtract(HttpServletRequest request) throws AuthException {
        // 缓存请求源头报文，需要优化成每个请求只能获取一次完成的流
        MeiXinRequest<?> meiXinRequest = getPostData(request);
        MeiXinReqExtractCache.setReqExtract(meiXinRequest);
    }

    /**
     * Body lines are concatenated without line breaks and parsed into MeiXinRequest; any exception
     * is logged and thrown as AuthException with ERR_A010004, turning a plain rejection into a
     * thrown error.
     */
    private MeiXinRequest<?> getPostData(HttpServletRequest request) throws AuthException {
        // 获取REST请求的POST JSON数据包
        StringBuilder data = new StringBuilder();
        String line = null;
        try {
            BufferedReader reader = request.getReader();
            while (null != (line = reader.readLine())) {
                data.append(line);
            }
            return  JSON.parseObject(data.toString(), MeiXinRequest.class);
        } catch (Exception e) {
            log.error("验签失败，提取参数错误", e);
            throw new AuthException(AnalysisErrorCodeEnum.ERR_A010004);
        }
    }
}
