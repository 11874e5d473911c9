/*
 * Plain serializable data holder pairing an agency code with a handling user; Lombok generates its
 * accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 经办人信息DTO
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AgentInfoDto implements Serializable {

    /**
     * Starts as null unless set.
     */
    private String agencyCode;

    /**
     * 经办人
     */
    private String user;
}
