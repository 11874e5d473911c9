/*
 * One medicine line item, giving the pharmacy, the medicine, its unit price and the number of
 * units, with every field required.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MxMedicineInfo {

    // 药店代码（必填）
    @NotBlank(message = "药店编码不能为空")
    private String storeCode;

    // 药店名称（必填）
    @NotBlank(message = "药店名称不能为空")
    private String storeName;

    // 药品代码（必填）
    @NotBlank(message = "药品代码不能为空")
    private String medicineCode;

    // 药品名称（必填）
    @NotBlank(message = "药品名称不能为空")
    private String medicineName;

    // 药品单价（必填）
    @NotNull(message = "药品单价不能为空")
    private Integer medicineFee;

    // 药品份数（必填）
    @NotNull(message = "药品份数不能为空")
    private Integer medicineUnits;

}
