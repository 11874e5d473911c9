/*
 * Person record of eight strings; bornDate is a String, so its format is left to callers.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.request;

import lombok.Data;

@Data
public class CustomerDTO {

    private String index;

    private String personType;

    private String country;

    private String additional;

    private String name;

    private String idNo;

    private String idType;

    private String bornDate;
}
