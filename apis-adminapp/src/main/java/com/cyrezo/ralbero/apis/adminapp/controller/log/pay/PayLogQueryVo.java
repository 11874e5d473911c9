/*
 * Holds the three pay-log filter fields bound from the paging request; Lombok `@Data` generates
 * the accessors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.pay;

import lombok.Data;

@Data
public class PayLogQueryVo {

    private String payNo;
    private String agencyCode;
    private String businessNo;

}
