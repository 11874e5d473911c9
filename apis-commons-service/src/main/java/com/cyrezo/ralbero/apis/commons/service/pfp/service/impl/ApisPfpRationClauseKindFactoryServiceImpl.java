/*
 * Spring service for ration clause kind factory rows, with every public method run in a
 * transaction that rolls back on any exception, checked ones included. One method lists the live
 * rows of a ration by building an example entity as the query condition; the other hands a plan
 * code to a custom mapper query.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationClauseKindFactoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 *
 */
@Transactional(rollbackFor = Exception.class)
@Service
public class ApisPfpRationClauseKindFactoryServiceImpl extends ServiceImpl<ApisPfpRationClauseKindFactoryMapper, ApisPfpRationClauseKindFactory> implements ApisPfpRationClauseKindFactoryService {
   @Autowired
   ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

   @Override
   public List<ApisPfpRationClauseKindFactory> getListByRationId(Long rationId) {
      // Example entity: each non-null field becomes an equality condition, so only rows of this
      // ration that are not deleted and are valid are returned.
      ApisPfpRationClauseKindFactory apisPfpRationClauseKindFactory = new ApisPfpRationClauseKindFactory();
      apisPfpRationClauseKindFactory.setRationId(rationId);
      apisPfpRationClauseKindFactory.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
      apisPfpRationClauseKindFactory.setValidStatus(CommonConstant.ValidStatus.VALID_YES);
      QueryWrapper<ApisPfpRationClauseKindFactory> queryWrapper = new QueryWrapper<>(apisPfpRationClauseKindFactory);
      return list(queryWrapper);
   }

   /**
    * Returns whatever verifyCalculateMethod yields for planCode, unchanged.
    */
   @Override
   public String getCalculateMethod(String planCode) {
      return apisPfpRationClauseKindFactoryMapper.verifyCalculateMethod(planCode);
   }
}
