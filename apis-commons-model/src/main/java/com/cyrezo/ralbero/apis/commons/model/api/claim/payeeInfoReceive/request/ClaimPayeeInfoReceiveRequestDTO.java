package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * 理赔--- 收款人信息接收请求报文
 *
 */

@Builder
@Data
@AllArgsConstructor
public class ClaimPayeeInfoReceiveRequestDTO {

    /**
     *报案号
     * */
    private String registNo;

    /**
     *立案号
     * */
    private String claimNo;

    /**
     *收款人信息列表
     * */
    private List<PayeeInfoDTO> payPersonInfoList;


}
