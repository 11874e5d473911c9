/*
 * Lombok data holder pairing an mxReportNo with a reportNo, built through the generated builder or
 * either constructor.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MxYqClaimRegistResponse {

    private String mxReportNo;

    private String reportNo;

}
