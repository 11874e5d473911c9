package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductClauseMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductClauseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductClauseServiceImpl extends ServiceImpl<ApisPfpProductClauseMapper, ApisPfpProductClause> implements ApisPfpProductClauseService {

}
