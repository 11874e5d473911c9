/*
 * Checks signed incoming calls and signs outgoing URLs with one scheme: the uppercase SHA-1 hex
 * digest of timestamp, nonce and the configured token. verifyAuth rejects in stages (missing
 * inputs, wrong signature, then stale timestamp or reused nonce), and each rejection first reads
 * the request body and stores it through MeiXinReqExtractCache. Nonces are kept in Redis for twice
 * the configured window, so each signed request passes once. addAuthToUrl makes a fresh timestamp
 * and nonce, signs them with the same sign method and appends them, plus companyId, through
 * makeUrl.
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
public class MeiXinAuthHandler implements AuthHandler {

    private static final Logger log = LoggerFactory.getLogger(MeiXinAuthHandler.class);

    /**
     * Secret placed last in the signed text; if it is blank, verifyAuth rejects every request.
     */
    @Value("${sign.meixin.token}")
    private String token;

    @Value("${sign.meixin.companyId}")
    private String companyId;

    /**
     * Allowed gap in milliseconds between the caller's timestamp and now, in either direction; the
     * nonce key lives for 2 * window.
     */
    @Value("${sign.meixin.window}")
    private long window;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Returns true only after every check passes; a false return means the request body has
     * already been read and cached, so the stream cannot be read again.
     */
    @Override
    public Boolean verifyAuth(HttpServletRequest request) throws AuthException {
        String timestamp = request.getParameter("timestamp");
        String nonce = request.getParameter("nonce");
        String signature = request.getParameter("signature");
        if(StringUtils.isBlank(timestamp) || StringUtils.isBlank(nonce) || StringUtils.isBlank(signature) || StringUtils.isBlank(token)){
            log.error("镁信验证签名入参为空：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        String sourceSign = sign(timestamp, nonce);
        // MessageDigest.isEqual compares in time that does not depend on where the bytes differ;
        // the match is case-sensitive, so a lowercase hex signature fails.
        if(!MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8), sourceSign.getBytes(StandardCharsets.UTF_8))) {
            log.error("镁信验证签名验证失败：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        // The timestamp (epoch milliseconds) must lie within window of now, and a nonce is taken
        // only once within two windows, so a captured request cannot be sent again.
        if(Math.abs(System.currentTimeMillis() - NumberUtils.toLong(timestamp)) > window
                || !Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent("meixin:nonce:" + nonce, timestamp, 2 * window, TimeUnit.MILLISECONDS))) {
            // Reached when the timestamp is not a number (toLong gives 0, far outside the window),
            // is too old or too new, or the nonce key already exists; a null reply from
            // setIfAbsent also counts as reused. Because || short-circuits, a stale request never
            // stores its nonce.
            log.error("镁信验证签名已过期或重复：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        return true;
    }

    /**
     * The text is a plain concatenation, e.g. timestamp 123, nonce ab and token tk give 123abtk,
     * whose SHA-1 comes back as 40 uppercase hex digits.
     */
    private String sign(String timestamp, String nonce){
        String source = timestamp + nonce + token;
        return DigestUtils.sha1Hex(source).toUpperCase();
    }

    @Override
    public String addAuthToUrl(String url) {
        String timestamp = System.currentTimeMillis() + "";
        // Removing the dashes from the UUID leaves a 32-character hex nonce.
        String nonce =  UUID.fastUUID().toString().replaceAll("-", "");
        String signature = sign(timestamp, nonce);
        // LinkedHashMap keeps insertion order, so the query reads timestamp, nonce, signature,
        // companyId.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonce", nonce);
        paramMap.put("signature", signature);
        paramMap.put("companyId", companyId);

        return makeUrl(url, paramMap);
    }

    /**
     * The first pair gets '?' because the buffer is still empty, and later pairs get '&'; values
     * go in unencoded. A null or empty map returns url unchanged, and /p becomes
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
     * Lines are joined without separators and parsed by fastjson into MeiXinRequest; any exception
     * from getReader, reading or parsing is logged and rethrown as AuthException with ERR_A010004,
     * so a rejection with an unreadable body throws instead of returning false.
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
