/*
 * Body of the voucher-image-URL query; every field is optional and stays null unless set through
 * the builder, setters or all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrintQueryVoucherImgURLRequestDTO {
    private String orderType;
    private String businessNo;
    /**
     * Holds several voucher numbers beside the single voucherNo below; nothing here requires
     * either one.
     */
    private List<String> voucherNos;
    private String serviceNo;
    private String policyNo;
    private String type;
    private String repsType;
    private String voucherNo;
    private String documentType;
}
