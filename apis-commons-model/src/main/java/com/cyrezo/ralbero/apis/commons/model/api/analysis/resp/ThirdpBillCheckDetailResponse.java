/*
 * Response wrapper holding only a shared ResponseHeadDTO, with @Data supplying accessors, equals
 * and hashCode.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;

import lombok.Data;

@Data
public class ThirdpBillCheckDetailResponse {
    private ResponseHeadDTO responseHead;
}
