/*
 * One supplementary document upload record, holding its type, time, source, files and remark.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.Date;

/**
 * Instances come only from the builder or the all-args constructor, because no no-argument
 * constructor is generated.
 */
@Data
@AllArgsConstructor
@ToString
@Builder
public class DocCollectRecInfo {

    /** 补传类型 */
    private String supType;

    /** 补传时间 */
    private Date supTime;

    /** 补传来源 */
    private String source;

    /** 补传资料 */
    private String docFiles;

    /** 备注 */
    private String remark;

}
