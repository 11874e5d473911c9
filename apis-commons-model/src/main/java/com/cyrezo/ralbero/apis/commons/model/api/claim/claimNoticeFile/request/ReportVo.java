/*
 * Serializable value holding print type, claim number and compensate number strings, with
 * Lombok-generated accessors, a builder and no-argument and all-argument constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReportVo implements Serializable {
    private String printType;
    private String claimNo;
    private String compensateNo;
}
