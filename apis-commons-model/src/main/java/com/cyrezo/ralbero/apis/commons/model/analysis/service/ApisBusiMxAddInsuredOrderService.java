/*
 * Service contract for add-insured order rows, with generic CRUD inherited from MyBatis-Plus
 * IService.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder;

import java.util.List;

/**
 * <p>
 * 加保订单信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxAddInsuredOrderService extends IService<ApisBusiMxAddInsuredOrder> {

    String getMxContractNo(String contractNo);
    /**
     * Returns a list, so a caller must handle zero or many matching order rows.
     */
    List<ApisBusiMxAddInsuredOrder> getContractNoListByMxContractNo(String mxContractNo, String contractNo, String projectCode);
}
