package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 报案、补充材料凭证信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxClaimMediaService extends IService<ApisBusiMxClaimMedia> {

    List<ApisBusiMxClaimMedia> getByMxReportNo(String mxReportNo);

    List<ApisBusiMxClaimMedia> getByRequestId(String requestId);

    List<ApisBusiMxClaimMedia> listNeedUpload();

    /**
     * Filters on an end date given as java.util.Date, not the LocalDateTime used by other
     * services in this package.
     */
    List<ApisBusiMxClaimMedia> listRepeatNameMedias(Date endDate);
}
