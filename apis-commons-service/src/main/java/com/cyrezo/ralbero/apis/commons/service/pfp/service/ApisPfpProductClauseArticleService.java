package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;

/**
 * <p>
 * 商品条款员按详情 服务类
 * </p>
 *
 */
public interface ApisPfpProductClauseArticleService extends IService<ApisPfpProductClauseArticle> {

}
