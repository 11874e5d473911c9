package com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询客户信息DTO
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QueryCustomerListDTO {

    /**
     * 系统渠道
     */
    private String systemSource;

    /**
     * 姓名
     */
    private String insuredName;

    /**
     * 性别
     */
    private String sex;

    /**
     * 手机号1
     */
    private String phone1;

    /**
     * 手机号2
     */
    private String phone2;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 身份证号
     */
    private String cardtNo;

    /**
     * 护照号
     */
    private String passPortNo;

    /**
     * 其他证件号
     */
    private String otherNo;

    /**
     * 车牌号
     */
    private String licensePlate;

    /**
     * 页码
     */
    private int pageNum;

    /**
     * 每页数量
     */
    private int pageSize;
}
