/*
 * Serializable request body wrapping one ReportVo, with Lombok-generated accessors, equals,
 * hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class ClaimNoticeFileCoreRequestDTO implements Serializable {
    private ReportVo reportVo;


}
