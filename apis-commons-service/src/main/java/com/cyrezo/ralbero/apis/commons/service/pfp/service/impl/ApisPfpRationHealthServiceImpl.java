/*
 * Spring service for ration health rows, transactional with rollback on any exception; it fetches
 * at most one row per ration, taken from the rows that are not deleted and are valid.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationHealthMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationHealthService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisPfpRationHealthServiceImpl extends ServiceImpl<ApisPfpRationHealthMapper, ApisPfpRationHealth> implements ApisPfpRationHealthService {

    @Override
    public ApisPfpRationHealth getApisPfpRationHealthByRationId(Long rationId) {
        ApisPfpRationHealth apisPfpRationHealth = new ApisPfpRationHealth();
        apisPfpRationHealth.setRationId(rationId);
        apisPfpRationHealth.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
        apisPfpRationHealth.setValidStatus(CommonConstant.ValidStatus.VALID_YES);

        // Non-null fields of the example form the where clause: ration id, deleted flag and valid
        // status.
        QueryWrapper<ApisPfpRationHealth> queryWrapper = new QueryWrapper<>(apisPfpRationHealth);
        List<ApisPfpRationHealth> list = list(queryWrapper);
        // No matching row gives null rather than an empty result.
        if(ObjectUtils.isEmpty(list)){
            return null;
        }
        // With several matches only the first in the list is kept; no order is set, so which one
        // is up to the database.
        return list.stream().findFirst().orElse(null);
    }
}
