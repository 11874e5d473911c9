/*
 * Carries only the registration number returned after reporting a claim, with Lombok builder
 * support.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * <p>
 * 报案操作返回信息
 * </p>
 */
@AllArgsConstructor
@Data
@Builder
public class ClaimRegistResponseDTO {

    private String registNo;

}
