/*
 * Service contract for transfer notice rows. Beyond IService CRUD, it saves a notice with its
 * order list, reads a notice back, updates its result, checks orders for insured and runs an
 * idempotency check.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNotice;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;

import java.util.List;

/**
 * <p>
 * 异动信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxTransferNoticeService extends IService<ApisBusiMxTransferNotice> {

    boolean saveTransferNotice(ApisBusiMxTransferNotice mxTransferNotice, List<ApisBusiMxTransferNoticeOrder> orderList);

    ApisBusiMxTransferNotice getMxTransferNotice(ApisBusiMxTransferNotice mxTransferNotice);

    void updateResult(ApisBusiMxTransferNotice mxTransferNotice);

    /**
     * The orders come as a List, so duplicates and order are kept.
     */
    String[] judgeIsHasInsured(List<ApisBusiMxTransferNoticeOrder> orderList);

    /**
     * Returns an int rather than a boolean for the transactionNo and requestId pair.
     */
    int checkIdempotent(String transactionNo, String requestId);
}
