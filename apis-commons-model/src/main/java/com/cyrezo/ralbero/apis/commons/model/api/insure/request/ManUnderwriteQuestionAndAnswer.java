/*
 * Holds one question with its answer. Both must be non-blank, and they are checked through the
 * enclosing insured's @Valid list.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ManUnderwriteQuestionAndAnswer {
    /**
     * 问题内容
     */
    @NotBlank(message = "问题内容不能为空")
    private String questionContent;
    /**
     * 问题答案
     */
    @NotBlank(message = "问题答案不能为空")
    private String answer;
}
