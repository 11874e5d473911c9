package com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 票据提供清单
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class ClaimDocCollectInfoDTO {
    /**
     * 证件类型
     */
    private String docCode;
    /**
     * 张数
     */
    private String picCount;
    /**
     * 证件名
     */
    private String docName;
    /**
     * 提供截止日期
     */
    private Date endDate;
    /**
     * 是否提供
     */
    private String provideInd;
    /**
     * 是否收取临分接口字段
     */
    private String collectInd;
}
