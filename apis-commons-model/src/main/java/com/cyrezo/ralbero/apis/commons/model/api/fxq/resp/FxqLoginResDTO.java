/*
 * Login result of a code and an objectData string.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.resp;

import java.io.Serializable;
import lombok.Data;

@Data
public class FxqLoginResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String objectData;
}
