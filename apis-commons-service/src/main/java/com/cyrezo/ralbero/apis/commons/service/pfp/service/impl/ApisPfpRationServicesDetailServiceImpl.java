/*
 * Loads a ration's service-content detail rows through a custom mapper query, after checking the
 * id.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationServicesDetailMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationServicesDetailService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案服务内容明细表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationServicesDetailServiceImpl extends ServiceImpl<ApisPfpRationServicesDetailMapper, ApisPfpRationServicesDetail> implements ApisPfpRationServicesDetailService {

    @Autowired
    ApisPfpRationServicesDetailMapper apisPfpRationServicesDetailMapper;

    @Override
    public List<ApisPfpRationServicesDetail> listServiceDetailsByRationId(Long rationId) {
        // A null rationId returns null rather than an empty list, so callers must check for null
        // before they iterate.
        if (ObjectUtils.isEmpty(rationId)) {
            return null;
        }
        // Any non-null id, zero included, reaches the mapper, and an id with no rows yields
        // whatever the mapper returns when nothing matches.
        return apisPfpRationServicesDetailMapper.getServiceDetailsByRationId(rationId);
    }
}
