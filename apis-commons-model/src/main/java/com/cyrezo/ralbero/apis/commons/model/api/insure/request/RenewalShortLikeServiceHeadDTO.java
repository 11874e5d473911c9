/*
 * Credential head holding a user name and password as plain strings for a renewal service call,
 * built through the Lombok builder or either constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RenewalShortLikeServiceHeadDTO {

    private String password;

    private String userName;
}
