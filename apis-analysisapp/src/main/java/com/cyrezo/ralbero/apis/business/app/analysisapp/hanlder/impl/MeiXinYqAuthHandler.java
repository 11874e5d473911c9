/*
 * Authenticates the callbacks of the Yq channel and signs URLs sent to it. It works the same way
 * as MeiXinAuthHandler, but uses the sign.yq token, company id and window and keeps its nonces
 * under "meixin:yq:nonce:" keys, so nonces of the two channels never collide. Verification checks
 * presence, then the uppercase SHA-1 of timestamp + nonce + token, then freshness and single use
 * of the nonce in Redis. Every refusal first caches the parsed JSON body through
 * MeiXinReqExtractCache.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.expection.AuthException;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.AuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.MeiXinReqExtractCache;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.io.BufferedReader;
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

/**
 * @Description 美信Yq认证类
 */
@Component
public class MeiXinYqAuthHandler implements AuthHandler {
    private static final Logger log = LoggerFactory.getLogger(MeiXinYqAuthHandler.class);

    /**
     * The shared secret for this channel. If it is blank, every verification fails at the first
     * check.
     */
    @Value("${sign.yq.token}")
    private String tokenYq;

    @Value("${sign.yq.companyId}")
    private String companyId;

    /**
     * In milliseconds. It is the tolerance for the timestamp, and doubled it is the expiry of a
     * recorded nonce.
     */
    @Value("${sign.yq.window}")
    private long window;

    /**
     * Records each accepted nonce so that it cannot be used again while the key lives.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public Boolean verifyAuth(HttpServletRequest request) throws AuthException {
        String timestamp = request.getParameter("timestamp");
        String nonce = request.getParameter("nonce");
        String signature = request.getParameter("signature");
        // Any of the three parameters missing, or an unset token, ends verification here.
        if(StringUtils.isBlank(timestamp)||StringUtils.isBlank(nonce)||StringUtils.isBlank(signature)||StringUtils.isBlank(tokenYq)){
            log.error("镁信验证签名入参为空：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            // Reading the body can throw AuthException ERR_A010004, in which case the caller gets
            // an exception rather than false.
            cacheReqExtract(request);
            return false;
        }
        // With timestamp "1000", nonce "n1" and token T, the expected value is the uppercase
        // sha1Hex of "1000n1" + T, and the comparison is case-sensitive.
        String sourceSign = sign(timestamp, nonce);
        if(!signature.equals(sourceSign)) {
            log.error("镁信验证签名验证失败：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        // 时间戳须在有效期(毫秒)内，nonce 在两个有效期内只可使用一次，防止重放
        if(Math.abs(System.currentTimeMillis() - NumberUtils.toLong(timestamp)) > window
                || !Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent("meixin:yq:nonce:" + nonce, timestamp, 2 * window, TimeUnit.MILLISECONDS))) {
            // Covers a non-numeric timestamp (parsed as 0, so outside the window), a timestamp
            // older or newer than the window allows, and a nonce that Redis already holds. The
            // order means only correctly signed requests ever write a nonce key.
            log.error("镁信验证签名已过期或重复：timestamp:{}, nonce:{}, signature:{}", timestamp, nonce, signature);
            cacheReqExtract(request);
            return false;
        }
        // Success does not consume the request body.
        return true;
    }

    private String sign(String timestamp, String nonce) {
        String source = timestamp + nonce + tokenYq;
        return DigestUtils.sha1Hex(source).toUpperCase();
    }

    /**
     * A new timestamp and a dash-free UUID nonce are made on each call, so every signed URL is
     * distinct.
     */
    @Override
    public String addAuthToUrl(String url) {
        // 原文
        String timestamp = System.currentTimeMillis() + "";
        String nonce = UUID.fastUUID().toString().replaceAll("-", "");
        String signature = sign(timestamp, nonce);
        // 拼接url
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonce", nonce);
        paramMap.put("signature", signature);
        paramMap.put("companyId", companyId);
        return makeUrl(url, paramMap);
    }

    /**
     * The first entry is prefixed with "?" and the rest with "&". A null or empty map leaves the
     * URL as given.
     */
    private String makeUrl(String url, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            StringBuilder buffer = new StringBuilder(); //用来拼接参数的字符串缓冲区
            //设置参数
            for (Map.Entry<String, String> entry : map.entrySet()){
                //如果buffer的长度为0，那么拼接“？”，否则拼接“&”
                if (StringUtils.isEmpty(buffer.toString())){
                    buffer.append("?");
                }else{
                    buffer.append("&");
                }
                buffer.append(entry.getKey()).append("=").append(entry.getValue());
            }
            url += buffer.toString();
        }
        return url;
    }

    /**
     * 缓存美信请求数据
     * @param request
     */
    private void cacheReqExtract(HttpServletRequest request) throws AuthException{
        MeiXinRequest<?> meiXinRequest = getPostData(request);
        MeiXinReqExtractCache.setReqExtract(meiXinRequest);
    }

    /**
     * The body's lines are concatenated without newlines and parsed as MeiXinRequest. A read or
     * parse error is logged and rethrown as AuthException ERR_A010004.
     */
    private MeiXinRequest<?> getPostData(HttpServletRequest request)  throws AuthException{
        StringBuilder data = new StringBuilder();
        String line = null;
        BufferedReader reader = null;
        try {
            reader = request.getReader();
            while (null != (line = reader.readLine())) {
                data.append(line);
            }
            return JSON.parseObject(data.toString(), MeiXinRequest.class);
        } catch (Exception e) {
            log.error("验签失败，提取参数错误", e);
            throw new AuthException(AnalysisErrorCodeEnum.ERR_A010004);
        }
    }

}
