/*
 * Data object carrying a single plan code, with Lombok-generated accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.Data;

@Data
public class Plan {

    private String planCode;
}
