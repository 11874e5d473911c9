package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 报案信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
@ToString
public class ClaimAFRInfoDTO {

    /**
     * 报案号
     */
    private String afrCode;

    /**
     * 报案时间
     */
    private Date afrTime;

    /**
     * 登记号
     */
    private String registNo;

    /**
     * 立案号
     */
    private String claimNo;
}
