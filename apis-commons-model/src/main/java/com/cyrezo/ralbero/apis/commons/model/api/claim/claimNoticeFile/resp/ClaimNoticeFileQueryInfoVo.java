/*
 * Serializable value object carrying four string identifiers for a claim notice file query, all
 * stored exactly as set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString, no-arg and all-args constructors and a
 * builder; fields stay null until assigned.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimNoticeFileQueryInfoVo implements Serializable {

    private String printType;//	单证类型
    private String registNo;//	报案号
    private String claimNo;//	赔案号
    private String compensateNo;//	理算号
}
