/*
 * Holds one answered question tied to a disease code, with Lombok generating accessors, equality,
 * a builder and an all-fields constructor in declaration order.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class QuestionAndAnswerDTO implements Serializable {

    private String diseaseCode;

    private String questionId;

    private String answer;

    private String diseaseName;

    private String questionContent;
}
