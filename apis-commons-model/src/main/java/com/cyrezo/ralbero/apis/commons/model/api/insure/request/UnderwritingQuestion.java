/*
 * Holds one health-underwriting question with its disease code, its question key and the
 * customer's answer.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class UnderwritingQuestion {

    /**
     * 疾病代码
     */
    private String diseaseCode;

    /**
     * 健核问题主键
     */
    private String questionId;

    /**
     * 客户是否回答"是"
     */
    @JSONField(name = "answerYN")
    private String answerYn;

}
