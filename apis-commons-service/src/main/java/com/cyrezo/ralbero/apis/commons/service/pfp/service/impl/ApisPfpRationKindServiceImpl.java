/*
 * Looks up the product-kind rows attached to one ration by filling an example entity and letting
 * MyBatis-Plus turn its set fields into equality conditions.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 计划产品信息表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisPfpRationKindServiceImpl extends ServiceImpl<ApisPfpRationKindMapper, ApisPfpRationKind> implements ApisPfpRationKindService {

    @Override
    public List<ApisPfpRationKind> getListByRationId(Long rationId) {
        // Only rows for this ration id that also carry DeletedFlag.DELETED_NO and
        // ValidStatus.VALID_YES are returned; under the default field strategy, fields left null
        // on the example add no condition, so a null rationId drops the ration filter.
        ApisPfpRationKind apisPfpRationKind = new ApisPfpRationKind();
        apisPfpRationKind.setRationId(rationId);
        apisPfpRationKind.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
        apisPfpRationKind.setValidStatus(CommonConstant.ValidStatus.VALID_YES);
        QueryWrapper<ApisPfpRationKind> queryWrapper = new QueryWrapper<>(apisPfpRationKind);

        return list(queryWrapper);
    }
}
