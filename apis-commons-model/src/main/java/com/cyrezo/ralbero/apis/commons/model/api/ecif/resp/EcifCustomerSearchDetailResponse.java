/*
 * Serializable type with no fields besides its serialVersionUID, so its instances carry no data.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import java.io.Serializable;
import lombok.Data;

@Data
public class EcifCustomerSearchDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

}
