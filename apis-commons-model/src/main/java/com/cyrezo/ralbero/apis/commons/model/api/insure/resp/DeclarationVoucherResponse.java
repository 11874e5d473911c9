package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description 凭证申请返回电子投保单URL
 **/
@Data
@Builder
@AllArgsConstructor
public class DeclarationVoucherResponse {
    //报文头
    private ResponseHeadDTO responseHead;
    //报文体
    private DeclarationVoucherResponseDTO responseBody;
}
