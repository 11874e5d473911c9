/*
 * Service for ApisBusiCorrectOrder records: the generic MyBatis-Plus IService CRUD, plus one query
 * that filters by a sample entity.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;

import java.util.List;

/**
 * <p>
 * 保全订单表 服务类
 * </p>
 *
 */
public interface ApisBusiCorrectOrderService extends IService<ApisBusiCorrectOrder> {

    /**
     * Takes an entity rather than a key and returns a list, so one call can match many records.
     */
    List<ApisBusiCorrectOrder> getApisBusiCorrectOrderList(ApisBusiCorrectOrder apisBusiCorrectOrder);

}
