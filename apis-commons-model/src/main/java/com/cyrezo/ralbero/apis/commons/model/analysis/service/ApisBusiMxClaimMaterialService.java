/*
 * Service contract for claim material supplements. Beyond IService CRUD, it saves a supplement
 * together with its media list, reads one back by requestId and updates its result.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;

import java.util.List;

/**
 * <p>
 * 报案材料补充 服务类
 * </p>
 *
 */
public interface ApisBusiMxClaimMaterialService extends IService<ApisBusiMxClaimMaterial> {
    boolean saveClaimSupplement(ApisBusiMxClaimMaterial claimMaterial, List<ApisBusiMxClaimMedia> mediaList);

    ApisBusiMxClaimMaterial getMxClaimMaterial(String requestId);

    void updateResult(ApisBusiMxClaimMaterial mxClaimMaterial);
}
