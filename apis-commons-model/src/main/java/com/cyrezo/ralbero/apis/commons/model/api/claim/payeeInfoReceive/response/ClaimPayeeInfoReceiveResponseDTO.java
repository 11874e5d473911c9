package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 理赔--- 收款人信息接收响应报文
 *
 */

@Builder
@Data
@AllArgsConstructor
public class ClaimPayeeInfoReceiveResponseDTO {

    /**
     * 报案号
     * */
    private String registNo;

    /**
     * 立案号
     * */

    private String claimNo;

    /**
     *账号
     * */
    private String accountNo;


}
