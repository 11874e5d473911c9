/*
 * Service contract for claim registration rows. Beyond IService CRUD, it saves a registration with
 * its media, saves with a push log, updates results and looks rows up by request, claim apply id,
 * report number or order numbers.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;

import java.util.List;

/**
 * <p>
 * 报案信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxClaimRegistService extends IService<ApisBusiMxClaimRegist> {

    /**
     * Returns a boxed Boolean, while saveAndLog and saveWithMediaAndLog return a primitive
     * boolean.
     */
    Boolean saveRegistAndMedia(ApisBusiMxClaimRegist registInfo, List<ApisBusiMxClaimMedia> mediaList);

    void updateResult(ApisBusiMxClaimRegist mxClaimRegist);

    /**
     * Looks up by requestId, or by orderNo as well when one is given.
     */
    ApisBusiMxClaimRegist getByRequestId(String requestId, String orderNo);

    ApisBusiMxClaimRegist getByClaimApplyId (String claimApplyId);

    ApisBusiMxClaimRegist getByMxReportNo (String mxReportNo);

    /**
     * Takes a whole registration and returns a registration rather than a flag.
     */
    ApisBusiMxClaimRegist getCheckIdempotent(ApisBusiMxClaimRegist mxClaimRegist);

    boolean saveAndLog(String pushType, ApisBusiMxClaimRegist mxClaimRegist);

    boolean saveWithMediaAndLog(String pushType, ApisBusiMxClaimRegist registInfo, List<ApisBusiMxClaimMedia> mediaList);

    List<ApisBusiMxClaimRegist> listDiffNotPushThirdp();

    /**
     * Takes several order numbers at once, scoped by projectCode.
     */
    List<ApisBusiMxClaimRegist> getClaimRegistListByOrderNo(List<String> orderNoList, String projectCode);
}
