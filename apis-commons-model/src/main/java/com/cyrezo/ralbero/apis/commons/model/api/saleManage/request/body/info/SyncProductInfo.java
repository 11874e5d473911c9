package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.info;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ็ปไป็็งๅๆฐๆฎๅๆญฅๅ่ฝ
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SyncProductInfo {

    /**
     * ไบงๅ็ผ็ 
     */
    private String productCode;

    /**
     * ไฟ้ฉ็ผ็ 
     */
    private String goodsCode;

    /**
     * ๆ่ฅๅงๆ็ผ็ 
     */
    private String planCode;

    /**
     * ๆไพๆไฝ็ฑปๅ 1.ๆฐๅข 2.ไฟฎๆน 3.ๅ ้ค 4.ไธๆถ 5.ๆขๅค
     */
    private String operatorType;
}
