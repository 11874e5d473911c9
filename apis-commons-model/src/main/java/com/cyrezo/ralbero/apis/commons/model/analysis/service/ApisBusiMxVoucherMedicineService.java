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
     * Looks up by the registration's mxReportNo and the source.
     */
    List<ApisBusiMxVoucherMedicine> listByRegist(String mxReportNo, String source);
}
