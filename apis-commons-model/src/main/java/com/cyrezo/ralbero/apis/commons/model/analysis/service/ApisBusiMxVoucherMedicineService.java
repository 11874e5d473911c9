package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;

import java.util.List;

/**
 * <p>
 * 凭证-赠药 服务类
 * </p>
 *
 */
public interface ApisBusiMxVoucherMedicineService extends IService<ApisBusiMxVoucherMedicine> {

    /**
     * Uses the same requestId and mxReportNo pair as the registration lookup getByRequestId.
     */
    List<ApisBusiMxVoucherMedicine> listByRegist(String requestId, String mxReportNo);
}
