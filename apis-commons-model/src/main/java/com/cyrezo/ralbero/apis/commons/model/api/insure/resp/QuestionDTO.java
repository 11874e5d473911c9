/*
 * Describes one question by its number and its Chinese and English names, with Lombok generating
 * accessors, a builder and an all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public class QuestionDTO {
    /**
     * 问题编号
     */
    private Integer sn;

    /**
     * 问题中文名称
     */
    private String questionNameZhs;

    /**
     * 问题英文名称
     */
    private String questionNameEn;
}
