package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 理赔请求Head
 */
@AllArgsConstructor
@NoArgsConstructor
@lombok.Builder(builderClassName = "ClaimRequestHeadDTOBuilder")
@Data
@ToString
public class ClaimRequestHeadDTO {

    /**
     * 交易ID
     */
    private String transID;

    /**
     * 交易方式
     */
    private String transType;

    /**
     * 交易日期
     */
    private Date transDate;

    /**
     * 用户名
     */
    private String user;

    /**
     * 密码
     */
    private String password;

}
