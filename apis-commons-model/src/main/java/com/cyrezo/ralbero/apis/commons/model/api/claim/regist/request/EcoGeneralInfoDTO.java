/*
 * Carries the general-info record of an electronic report as two strings, with no no-args
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 电子报案印证 电子报案综合情况
 */
@Data
@Builder
@AllArgsConstructor
public class EcoGeneralInfoDTO {

    private String uuid;

    private String md5Value;


}
