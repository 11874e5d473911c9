/*
 * Body of the voucher query response: a result string plus a list of voucher entries, left null
 * when the builder does not set them.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public class QueryVoucherServiceResponseDTO {
    /**
     * 调用结果
     */
    private String result;

    /**
     * 凭证信息
     */
    private List<VoucherInformationDTO> voucherInformation;
}
