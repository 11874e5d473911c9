/*
 * Per-person result with two boolean outcomes, a list of HighRiskPersonsDTO entries and the
 * person's identifying strings, serializable with a fixed version id.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.resp;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class CustomerResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String additional;

    /**
     * For these primitive booleans Lombok generates isCountryResult and isResult, and unset values
     * read as false.
     */
    private boolean countryResult;

    private boolean result;

    private List<HighRiskPersonsDTO> list;

    private String personType;

    private String idNo;

    private String name;

    private String idType;
}
