package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 报案接口返回参数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MxClaimRegistResponse {
    /**
     * 合作方报案号
     */
    private String mxReportNo;
    /**
     * 报案号
     */
    private String registNo;
}
