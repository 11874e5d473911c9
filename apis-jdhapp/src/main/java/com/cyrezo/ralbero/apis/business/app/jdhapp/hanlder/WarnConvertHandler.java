/*
 * Contract for converting a scene, serial number and content string into a warning data entity.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

public interface WarnConvertHandler {
    ApisBusiWarnData warnDataConvert(Object scene, String serialNo, String singleContent);
}
