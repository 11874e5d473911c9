/*
 * Wraps a plaintext payload for a gateway and returns the request as JSON, or null when AES
 * encryption with the configured secret key fails. The ciphertext is placed with appKey, the
 * service name and a yyyyMMddHHmmss timestamp in a signed QiHuRequest.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.date.format.FastDateFormat;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu.QiHuRequest;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 网关报文工具类
 */
@Component
public class JdazGatewayUtil {
	private static final Logger log = LoggerFactory.getLogger(JdazGatewayUtil.class);

	@Value("${jdazGateWay.secretKey}")
	private String secretKey;

	@Value("${jdazGateWay.appKey}")
	private String appKey;

	@Autowired
	AesUtils aesUtils;

	public String getGateWayContent(String content, String serviceName){
		String data ;
		try {
			data = aesUtils.encrypt(content, secretKey);
		}catch (Exception e){
			log.error("网关AES加密失败,{}",e);
			return null;
		}
		log.warn("AES加密后数据为：{}",data);
		QiHuRequest qiHuRequest = QiHuRequest.builder()
				.data(data)
				.appKey(appKey)
				.serviceName(serviceName)
				.timestamp(getTimestamp()).build();

		log.warn("签名加密值为：{}",qiHuRequest.toString());
		// The sign is the uppercase MD5 hex of toString() plus the secret key, taken while sign is
		// still unset; any change to QiHuRequest's fields or its toString changes the signature.
		String sign = SecureUtil.md5(qiHuRequest.toString() + secretKey).toUpperCase();
		qiHuRequest.setSign(sign);
		log.warn("MD5加密后签名sign为：{}",sign);
		return JSON.toJSONString(qiHuRequest);
	}

	public static String getTimestamp() {
		FastDateFormat timestampFormat = FastDateFormat.getInstance("yyyyMMddHHmmss");
		Date current = new Date();
		return timestampFormat.format(current);
	}
}
