/*
 * Encrypts outgoing bodies and decrypts incoming ones with AES, using the key from the
 * coreapi.thirdp.aesKey property. When that key is null or empty, both methods return the body
 * unchanged. Request verification and URL handling keep the interface defaults.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.AuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.AesUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CoreThirdpAuthHandler implements AuthHandler {
    private static final Logger log = LoggerFactory.getLogger(CoreThirdpAuthHandler.class);

    @Value("${coreapi.thirdp.aesKey}")
    private String aesKey;

    @Override
    public String addAuthToBody(String body) {
        if(ObjectUtil.isNotEmpty(aesKey)){
            try {
                // aes加密
                return AesUtils.encrypt(body,aesKey);
            } catch (Exception e) {
                log.error("碎管加密异常：", e);
                // Failures are logged and rethrown as unchecked exceptions, so a caller never gets
                // the plain body back after a failed encryption.
                throw new RuntimeException(e.getMessage());
            }
        }
        return body;
    }

    @Override
    public String decryptBody(String body) {
        if (ObjectUtil.isNotEmpty(aesKey)) {
            try {
                // aes解密
                return AesUtils.decrypt(body, aesKey);
            } catch (Exception e) {
                log.error("碎管解密异常：", e);
                // Decryption failures also propagate as a RuntimeException instead of returning
                // the encrypted body.
                throw new RuntimeException(e.getMessage());
            }
        }
        return body;
    }
}
