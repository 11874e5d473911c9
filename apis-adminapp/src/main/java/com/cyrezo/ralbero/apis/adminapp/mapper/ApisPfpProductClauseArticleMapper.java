package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;

/**
 * <p>
 * 产品条款责任表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductClauseArticleMapper extends BaseMapper<ApisPfpProductClauseArticle> {

}
