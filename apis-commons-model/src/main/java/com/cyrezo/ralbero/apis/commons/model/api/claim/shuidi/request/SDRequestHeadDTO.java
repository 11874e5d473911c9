/*
 * Carries a request header: transaction ID, type and time, the requesting party and its business
 * ID.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * The no-argument constructor and setters allow filling it field by field, besides the builder.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SDRequestHeadDTO {

    /**
     * 交易ID
     */
    private String transID;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 请求时间
     */
    private Date transTime;

    /**
     * 请求来源
     */
    private String reqParty;

    /**
     * 后台业务ID
     */
    private String reqPartyBizNo;


}
