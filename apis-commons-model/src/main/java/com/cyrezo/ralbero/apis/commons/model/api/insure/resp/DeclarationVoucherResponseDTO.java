package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description 凭证申请返回电子返回单据URL
 **/
@Data
@Builder
@AllArgsConstructor
public class DeclarationVoucherResponseDTO {
    //请求状态
    private String result;
    //凭证号
    private String voucherNo;
    //版本号
    private String version;
    //凭证url
    private String voucherUrl;
}
