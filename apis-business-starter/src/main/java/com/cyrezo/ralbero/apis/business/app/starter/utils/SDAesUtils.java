package com.cyrezo.ralbero.apis.business.app.starter.utils;

/**
 * Same scheme as {@link JDAZAesUtils} (des3EncodeCbc, encryptBase64, decryptBase64) for the SD channel.
 */
public class SDAesUtils extends JDAZAesUtils {
}
