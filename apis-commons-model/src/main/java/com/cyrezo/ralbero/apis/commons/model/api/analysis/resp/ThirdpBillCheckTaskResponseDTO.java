/*
 * Response body carrying a checkTaskNo and a checkStatus as plain strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import lombok.Data;

@Data
public class ThirdpBillCheckTaskResponseDTO {
    private String checkTaskNo;

    private String checkStatus;
}
