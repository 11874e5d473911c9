/*
 * Fetches a ration's limit rows of one limit type, and checks the input for blanks before it
 * queries.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationLimitMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationLimitService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案责任限额明细表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationLimitServiceImpl extends ServiceImpl<ApisPfpRationLimitMapper, ApisPfpRationLimit> implements ApisPfpRationLimitService {


    @Override
    public List<ApisPfpRationLimit> listLimitsByRationId(Long rationId, String limitType) {
        // ObjectUtils.isEmpty treats null and the empty string as empty, so a null rationId or a
        // limitType of "" returns a new empty list without a database call, and callers never
        // receive null.
        if (ObjectUtils.isEmpty(rationId) ||
                ObjectUtils.isEmpty(limitType))  {
            return new ArrayList<>();
        }
        QueryWrapper<ApisPfpRationLimit> queryWrapper = new QueryWrapper<>();
        // Both conditions name table columns directly, so renaming ration_id or limit_type in the
        // table must be mirrored here.
        queryWrapper.eq("ration_id", rationId);
        queryWrapper.eq("limit_type", limitType);
        return list(queryWrapper);

    }
}
