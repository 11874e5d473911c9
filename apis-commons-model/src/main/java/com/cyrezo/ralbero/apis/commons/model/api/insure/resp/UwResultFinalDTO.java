package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 体检结论
 */

@Data
@Builder
@AllArgsConstructor
public class UwResultFinalDTO {
    /**
     * 疾病代码
     */
    private String diseaseCode;
    /**
     *疾病名称
     */
    private String diseaseDesc;
    /**
     * 体检结果
     */
    private String decision;
}
