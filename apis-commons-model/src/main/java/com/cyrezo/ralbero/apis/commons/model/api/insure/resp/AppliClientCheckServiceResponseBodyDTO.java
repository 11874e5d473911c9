/*
 * Response body that holds only company information; Lombok generates accessors, equality, a
 * builder, and no-argument and all-argument constructors.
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
public class AppliClientCheckServiceResponseBodyDTO {

    /**
     * 公司信息
     */
    private CompanyInfoResponeDTO companyInfo;

}
