package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductClauseArticleMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductClauseArticleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductClauseArticleServiceImpl extends ServiceImpl<ApisPfpProductClauseArticleMapper, ApisPfpProductClauseArticle> implements ApisPfpProductClauseArticleService {

}
