/*
 * Carries the policy number, creator and endorse type filters for correction-order search.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.correct;

import lombok.Data;

/**
 * 接受前端传过来的查询参数
 */
@Data
public class CorrectOrderLogQueryVo {
    private String policyNo;
    private String creator;
    private String endorseType;
}
