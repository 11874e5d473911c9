/*
 * Holds a claim case's survey details as plain text, status and date fields, with Lombok
 * generating the builder and accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 调查信息
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimSurveyInfoDTO {
    private String surveyReason;
    private String taskStatus;
    /**
     * Start and end are separate values, and nothing here checks their order.
     */
    private Date surveyStartDate;
    private Date surveyEndDate;
    private String surveyProcess;
    private String surveyConclution;
}
