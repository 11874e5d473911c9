package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductClauseArticleMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductClauseArticleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款险别明细表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductClauseArticleServiceImpl extends ServiceImpl<ApisPfpProductClauseArticleMapper, ApisPfpProductClauseArticle> implements IApisPfpProductClauseArticleService {

}
