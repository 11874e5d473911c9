/*
 * Holds one evaluation of a claim: its case and policy identifiers, the template used, the score
 * given, who evaluated it, through which channel and when, plus its detail lines.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate;

import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateDetailDTO;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * The all-args constructor is the only one, so every field is passed in declaration order.
 */
@Data
@AllArgsConstructor
public class EvaluateVO {

    private String registNo;
    private String claimNo;
    private String policyNo;
    private String templateCode;
    private String templateName;
    /**
     * Boxed, so the score can be null.
     */
    private Double beEvaluateScore;
    private String evaluateUserCode;
    private String evaluateUserName;
    private String evaluateChannel;
    private Date evaluateDate;
    private List<EvaluateDetailDTO> evaluateDetailList;


}
