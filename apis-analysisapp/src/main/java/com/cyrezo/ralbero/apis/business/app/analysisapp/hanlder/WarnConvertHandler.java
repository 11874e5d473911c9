/*
 * Contract for turning any report object, plus an error code and message, into a warning record.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

public interface WarnConvertHandler {
    ApisBusiWarnData warnDataConvert(Object reportData, String errorCode, String errorMessage);
}
