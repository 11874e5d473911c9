/*
 * Serializable head with an error code and message, built with Lombok's builder or either
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageResponseHeadDTO implements Serializable {

    /**
     * Pins the serial version, so Java serialization does not rely on the computed default.
     */
    private static final long serialVersionUID = 1L;

    private String errorCode;

    private String errorMessage;
}
