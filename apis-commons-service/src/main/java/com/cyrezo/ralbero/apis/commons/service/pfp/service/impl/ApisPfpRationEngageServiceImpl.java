/*
 * Spring service for ration engage rows: on top of inherited MyBatis-Plus CRUD it lists the rows
 * of one ration that are not deleted and are valid, using an example entity as the query
 * condition.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationEngageMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationEngageService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationEngageServiceImpl extends ServiceImpl<ApisPfpRationEngageMapper, ApisPfpRationEngage> implements ApisPfpRationEngageService {

    @Override
    public List<ApisPfpRationEngage> listByRationId(Long rationId) {
        // For a Long, isEmpty is true only on null, so a null id returns a new empty list without
        // querying.
        if (ObjectUtils.isEmpty(rationId)) {
            return new ArrayList<>();
        }
        ApisPfpRationEngage apisPfpRationEngage = new ApisPfpRationEngage();
        apisPfpRationEngage.setRationId(rationId);
        apisPfpRationEngage.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
        apisPfpRationEngage.setValidStatus(CommonConstant.ValidStatus.VALID_YES);
        // Non-null fields of the example become equality conditions: ration id, deleted flag and
        // valid status.
        QueryWrapper<ApisPfpRationEngage> queryWrapper = new QueryWrapper<>(apisPfpRationEngage);
        return list(queryWrapper);
    }
}
