/*
 * Holds an agency code, user code and password as strings, built through the Lombok builder or
 * either constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ThirdpAgencyInfo {
    /**
     * The all-args constructor order is agencyCode, userCode, password.
     */
    private String agencyCode;

    /**
     * ä¸‰æ–¹ä»£ç†æœºæ„ç”¨æˆ·ä»£ç ?
     */
    private String userCode;
    /**
     * å¯†ç 
     */
    private String password;
}
