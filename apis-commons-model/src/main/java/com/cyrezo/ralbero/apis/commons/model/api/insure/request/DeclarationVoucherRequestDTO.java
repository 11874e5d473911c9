package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @ClassName DeclarationVoucherRequestDTO
 * @Description 申报凭证请求实体
 **/
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeclarationVoucherRequestDTO {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 货物清单
     */
    private List<GoodDTO> goodsList;

    /**
     * 投保人信息
     */
    private List<AppliClientDTO> applicantInformation;

    /**
     * 被保人信息
     */
    private List<InsuredDTO> insuredList;

    /**
     * 凭证信息
     */
    private List<VoucherInformationDTO> voucherInformation;

    /**
     * 系统来源
     */
    private String systemSource;

    /**
     * 拓展字段
     */
    private List<ExpandDTO> expands;

    /**
     * 通知地址
     */
    private String notifyUrl;
}
