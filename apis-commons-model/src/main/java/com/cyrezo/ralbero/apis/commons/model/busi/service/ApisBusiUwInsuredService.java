/*
 * Manages ApisBusiUwInsured records. It reads them by uwId, uwId list, order number, or identity
 * document plus plan code, and updates status by uwId, by order number or in batch.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;

import java.util.List;

public interface ApisBusiUwInsuredService extends IService<ApisBusiUwInsured> {

    /**
     * Batch update that returns a boolean, unlike the void status updates.
     */
    boolean updateBatchAddInfoAndStatus(List<ApisBusiUwInsured> insuredList);

    void updateStatus(String uwId, String status);

    List<ApisBusiUwInsured> listByUwIds(List<String> uwIds);

    /**
     * Returns one record, where listByUwIds returns many.
     */
    ApisBusiUwInsured getByUwId(String uwId);

    List<ApisBusiUwInsured> listByOrderNo(String orderNo);

    /**
     * Order-level form of updateStatus, keyed by orderNo instead of uwId.
     */
    void updateStatusByOrderNo(String orderNo, String status);

    /**
     * Matches identity number and type together with plan code.
     */
    List<ApisBusiUwInsured> listExtentByIdNo(String idNo, String idType, String planCode);
}
