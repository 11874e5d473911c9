/*
 * Serializable reply to the manual underwriting reprocessing request, with a numeric business
 * state and a message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人工核保再处理
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteSupplyToZzResponse implements Serializable {

    private static final long serialVersionUID = 7275659482668709927L;

    /**
     * A boxed Integer, so it stays null when the reply omits the field.
     */
    private Integer businessState;

    private String message;
}
