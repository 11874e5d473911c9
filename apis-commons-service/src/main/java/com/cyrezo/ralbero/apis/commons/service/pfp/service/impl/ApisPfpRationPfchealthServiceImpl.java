/*
 * Finds the link between a ration and a health service by its ration-health id, and returns a
 * single row or null.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationPfchealthMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPfchealthService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 方案与健康服务关系表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisPfpRationPfchealthServiceImpl extends ServiceImpl<ApisPfpRationPfchealthMapper, ApisPfpRationPfchealth> implements ApisPfpRationPfchealthService {

    @Override
    public ApisPfpRationPfchealth getApisPfpRationPfchealthByRationHealthId(Long rationHealthId) {

        // The example entity becomes the WHERE clause, made of rationHealthId plus the
        // DeletedFlag.DELETED_NO marker, with null fields skipped under the default field
        // strategy.
        ApisPfpRationPfchealth apisPfpRationPfchealth = new ApisPfpRationPfchealth();
        apisPfpRationPfchealth.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
        apisPfpRationPfchealth.setRationHealthId(rationHealthId);

        QueryWrapper<ApisPfpRationPfchealth> queryWrapper = new QueryWrapper<>(apisPfpRationPfchealth);

        // A list is used rather than getOne, so several matching rows do not raise an error; the
        // first row in database order is returned, though no ordering fixes that order, and an
        // empty result gives null.
        List<ApisPfpRationPfchealth> list = list(queryWrapper);

        //如果信息为空，直接返回空
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }

        //默认返回第一条数据
        return list.stream().findFirst().orElse(null);
    }
}
