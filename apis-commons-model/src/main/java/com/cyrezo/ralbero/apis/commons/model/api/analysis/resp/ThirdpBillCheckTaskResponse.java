/*
 * Response envelope pairing a shared ResponseHeadDTO with a ThirdpBillCheckTaskResponseDTO body,
 * with @Data generating accessors for both.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;

import lombok.Data;

@Data
public class ThirdpBillCheckTaskResponse {
    private ResponseHeadDTO responseHead;
    private ThirdpBillCheckTaskResponseDTO responseBody;
}
