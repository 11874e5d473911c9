/*
 * Carries one remark entry: a numeric type code with its Chinese name, plus the salesperson's code
 * and name.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok supplies accessors, equals/hashCode, toString, a builder and an all-fields constructor;
 * no no-argument constructor is generated.
 */
@Data
@Builder
@AllArgsConstructor
public class RemarkDTO {
    /**
     * 类型编码
     */
    private Integer remarkID;
    /**
     * 类型中文名称
     */
    private String remarkNameZhs;
    /**
     * 业务员代码
     */
    private String engageCode;
    /**
     * 业务员姓名
     */
    private String engageName;
}
