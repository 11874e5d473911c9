/*
 * Describes one coverage line of an insured: a clause code paired with a responsibility code and
 * its own sum insured. Both codes must be non-blank and the amount non-null, while the names are
 * optional.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ManUnderwriteItemKind {
    /**
     * 条款代码
     */
    @NotBlank(message = "条款代码不能为空")
    private  String clauseCode;
    /**
     * 条款名称
     */
    private String clauseName;
    /**
     * 责任代码
     */
    @NotBlank(message = "责任代码不能为空")
    private String kindCode;
    /**
     * 责任名称
     */
    private String kindName;
    /**
     * 保险金额（保额）
     */
    @NotNull(message = "保险金额（保额）不能为空")
    private BigDecimal sumInsured;
}
