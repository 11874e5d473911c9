package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 健康告知问题和答案
 */

@Data
@Builder
@AllArgsConstructor
public class UwQuestionDTO {
    /**
     * 疾病代码
     */
    private String diseaseCode;
    /**
     * 疾病名称
     */
    private String diseaseDesc;
    /**
     *问题顺序
     */
    private Integer questionOrder;
    /**
     *问题标识
     */
    private String questionId;
    /**
     *问题描述
     */
    private String questionDesc;
    /**
     *答案
     */
    private String answer;
}
