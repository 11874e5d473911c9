/*
 * Client-check response holding only its head; its codes and messages live in
 * AppliClientCheckServiceResponseHeadDTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AppliClientCheckServiceResponse {

    private AppliClientCheckServiceResponseHeadDTO head;
}
