package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationClauseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款配置 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationClauseServiceImpl extends ServiceImpl<ApisPfpRationClauseMapper, ApisPfpRationClause> implements ApisPfpRationClauseService {

}
