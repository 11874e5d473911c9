/*
 * Sends a signed, AES-encrypted request to the gateway and turns a successful reply back into
 * plain data. The constructor checks its inputs and fixes the endpoint URL once. Each call
 * serializes the request and lets AesSignatureUtils encrypt the data and sign the app key, service
 * name, timestamp and encrypted data with the secret key. It then posts the result as JSON through
 * the injected HTTP client. On a success code the reply's sign is checked over the same fields and
 * its data is decrypted in place before the response is returned.
 */
package com.jd.ins.opengw.client;

import com.google.common.collect.Maps;
import com.jd.ins.opengw.client.common.enums.EnvEnum;
import com.jd.ins.opengw.client.common.enums.ReturnCodeEnum;
import com.jd.ins.opengw.client.common.signature.AesSignatureUtils;
import com.jd.ins.opengw.client.common.signature.SignParameterEnum;
import com.jd.ins.opengw.client.common.util.DateTimeUtil;
import com.jd.ins.opengw.client.common.util.JsonTransfer;
import com.jd.ins.opengw.client.common.util.OpenGwHttpClient;
import com.jd.ins.opengw.client.entity.GatewayResponse;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 开放网关api接入客户端
 */
public class OpenGwClient {
    private static final Logger log = LoggerFactory.getLogger(OpenGwClient.class);

    private String host;
    private String appKey;
    private String secretKey;
    private JsonTransfer jsonTransfer;
    private OpenGwHttpClient openGwHttpClient;

    /**
     * Built once in the constructor; every call posts to this endpoint.
     */
    private String url;

    /**
     * Takes the base URL from the environment constant, so it goes through the same host checks as
     * a raw string.
     */
    public OpenGwClient(EnvEnum env, String appKey, String secretKey, JsonTransfer jsonTransfer, OpenGwHttpClient openGwHttpClient) {
        this(env.getHost(), appKey, secretKey, jsonTransfer, openGwHttpClient);
    }

    public OpenGwClient(String host, String appKey, String secretKey, JsonTransfer jsonTransfer, OpenGwHttpClient openGwHttpClient) {
        // Only a host starting with http: or https: is accepted; a null host also fails here,
        // because startsWithAny returns false for null.
        if (!StringUtils.startsWithAny(host, "http:", "https:")) {
            throw new IllegalArgumentException("invalid host:" + host);
        }
        // Any missing dependency fails fast with a bare NullPointerException, before any field is
        // set.
        if (appKey == null || secretKey == null || jsonTransfer == null || openGwHttpClient == null) {
            throw new NullPointerException();
        }
        this.host = host;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.jsonTransfer = jsonTransfer;
        this.openGwHttpClient = openGwHttpClient;

        this.url = String.format("%s/open/gateway", host);
    }

    public GatewayResponse call(String serviceName, Map<String, Object> request) throws Exception {
        // Serializes the map with the injected JsonTransfer, so the string overload encrypts
        // exactly this JSON text.
        return call(serviceName, jsonTransfer.toJSONString(request));
    }

    public GatewayResponse call(String serviceName, String request) throws Exception {
        Map<String, Object> signParams = Maps.newHashMap();
        signParams.put(SignParameterEnum.APP_KEY.getCode(), appKey);
        signParams.put(SignParameterEnum.SERVICE_NAME.getCode(), serviceName);
        // The pattern yields a 14-digit string; this same string is both signed and sent, so the
        // gateway can rebuild the signed content.
        signParams.put(SignParameterEnum.TIMESTAMP.getCode(), DateTimeUtil.formatDate(DateTimeUtil.now(), "yyyyMMddHHmmss"));
        signParams.put(SignParameterEnum.DATA.getCode(), request);
        // Only the sign and the encrypted data come back; the plain request stays in signParams
        // and is never posted.
        Map<String, String> signAndData = AesSignatureUtils.getInstance().encryptAndSign(signParams, secretKey);

        Map<String, Object> requestMap = Maps.newHashMap();
        requestMap.put(SignParameterEnum.APP_KEY.getCode(), appKey);
        requestMap.put(SignParameterEnum.SERVICE_NAME.getCode(), serviceName);
        requestMap.put(SignParameterEnum.SIGN.getCode(), signAndData.get(SignParameterEnum.SIGN.getCode()));
        requestMap.put(SignParameterEnum.DATA.getCode(), signAndData.get(SignParameterEnum.DATA.getCode()));
        // Reuses the exact timestamp string that was signed; a freshly formatted one could differ
        // and break the sign.
        requestMap.put(SignParameterEnum.TIMESTAMP.getCode(), signParams.get(SignParameterEnum.TIMESTAMP.getCode()));
        log.debug("request={}", jsonTransfer.toJSONString(requestMap));

        String response = openGwHttpClient.postJson(url, jsonTransfer.toJSONString(requestMap));
        // If parsing yields null or the code is not success, the response is returned as it is,
        // with its data left encrypted.
        GatewayResponse gatewayResponse = jsonTransfer.parseObject(response, GatewayResponse.class);
        if (gatewayResponse != null && StringUtils.equals(ReturnCodeEnum.SUCCESS.getCode(), gatewayResponse.getCode())) {
            // Rebuilt as a TreeMap because the sign check needs sorted keys; app key and service
            // name come from this call, so a reply signed for another service would not match.
            TreeMap<String, Object> responseMap = Maps.newTreeMap();
            responseMap.put(SignParameterEnum.APP_KEY.getCode(), appKey);
            responseMap.put(SignParameterEnum.SERVICE_NAME.getCode(), serviceName);
            responseMap.put(SignParameterEnum.TIMESTAMP.getCode(), gatewayResponse.getTimestamp());
            responseMap.put(SignParameterEnum.DATA.getCode(), gatewayResponse.getData());
            responseMap.put(SignParameterEnum.SIGN.getCode(), gatewayResponse.getSign());
            // Throws BizException on a sign mismatch or a decryption failure; otherwise the plain
            // text replaces the encrypted data.
            String data = AesSignatureUtils.getInstance().checkSignAndDecrypt(responseMap, secretKey);
            gatewayResponse.setData(data);
        }
        return gatewayResponse;
    }

}
