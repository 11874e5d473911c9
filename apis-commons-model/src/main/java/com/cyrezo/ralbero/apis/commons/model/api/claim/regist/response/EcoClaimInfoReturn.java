/*
 * Holds a claim report query result: save outcome, message and times, registration number and
 * damage flag, all kept as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * <p>
 * 查询报案信息
 * </p>
 */
@Data
@Builder
@AllArgsConstructor
public class EcoClaimInfoReturn {

    private String saveResult;
    private String saveMessage;
    private String saveTimes;
    private String registNo;
    private String damageFlag;

}
