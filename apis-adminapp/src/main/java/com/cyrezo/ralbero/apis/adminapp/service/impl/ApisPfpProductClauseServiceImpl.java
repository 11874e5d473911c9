package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductClauseMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductClauseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款险表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductClauseServiceImpl extends ServiceImpl<ApisPfpProductClauseMapper, ApisPfpProductClause> implements IApisPfpProductClauseService {

}
