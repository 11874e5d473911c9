package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationClauseMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationClauseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款认领方案条款挂钩表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationClauseServiceImpl extends ServiceImpl<ApisPfpRationClauseMapper, ApisPfpRationClause> implements IApisPfpRationClauseService {

}
