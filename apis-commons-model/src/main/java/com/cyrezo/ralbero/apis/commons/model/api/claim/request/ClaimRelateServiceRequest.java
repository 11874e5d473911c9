/*
 * Plain request body that carries a claim's report number, its transaction id, the case media and
 * a fixed identification flag together.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals/hashCode, toString, a builder and both constructors; fields
 * stay null unless set, so mediaList is not an empty list by default.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimRelateServiceRequest {
    /**
     * 报案号
     */
    private String bussNo;
    /**
     * 云理赔赔案标识
     */
    private String claimTransactionId;
    /**
     * 案件影像
     */
    private List<ClaimMedia> mediaList;
    /**
     * 与原协议XMLFLAG一致任意字符，但需要保持不变，用于接口身份识别
     */
    private String xmlFlag;
}
