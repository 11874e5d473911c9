/*
 * Links request serial numbers to insurance registration numbers. Lookups run both ways, and
 * getApisBusiRequestRegist builds a link record from a request and its response for
 * addRequestRegistNo to store. Beyond the IService CRUD, it can also fetch whole records by either
 * key and set an inspect unique id.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;

/**
 * <p>
 * 请求流水号和保险登记号对应表 服务类
 * </p>
 *
 */
public interface ApisBusiRequestRegistService extends IService<ApisBusiRequestRegist> {

    /**
     * 根据请求流水号获取对应保险登记号字符串
     * @param requestId
     * @return
     */
    String getRegistNoByRequestId(String requestId);

    /**
     * 根据保险登记号获取请求流水号
     * @param registNo
     * @return
     */
    String getRequestIdByRegistNo(String registNo);

    /**
     * 保存请求流水号与保单登记号对记，登记号可以是多个，以逗号隔开
     * @param apisBusiRequestRegist
     * @return 入库记录数
     */
    int addRequestRegistNo(ApisBusiRequestRegist apisBusiRequestRegist);

    /**
     * 构造流水与保单登记信息对记
     * @param request
     * @param response
     * @return
     */
    ApisBusiRequestRegist getApisBusiRequestRegist(StanderRequest request, StanderResponse response);

    /**
     * Has the same argument and return type as getRegistNoByRequestId; compare their
     * implementations before using one in place of the other.
     */
    String findRequestRegistByRequestId(String requestId);

    /**
     * Returns the whole record for a request id, where getRegistNoByRequestId returns only its
     * registration string.
     */
    ApisBusiRequestRegist getByRequestId(String requestId);

    /**
     * Reverse of getByRequestId: the whole record is looked up by registration number.
     */
    ApisBusiRequestRegist getByRegistNo(String registNo);

    /**
     * Keyed by registration number, not request id; callers can check the int it returns.
     */
    int updateInspectUniqueId(String registNo, String inspectUniqueId);
}
