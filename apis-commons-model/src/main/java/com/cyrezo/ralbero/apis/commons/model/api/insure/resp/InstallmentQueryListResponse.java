/*
 * Installment list response made up of its head and body types.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class InstallmentQueryListResponse {

    private InstallmentQueryListResponseHeadDTO head;

    private InstallmentQueryListResponseBodyDTO body;
}
