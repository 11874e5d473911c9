package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpProductClauseArticleService extends IService<ApisPfpProductClauseArticle> {

}
