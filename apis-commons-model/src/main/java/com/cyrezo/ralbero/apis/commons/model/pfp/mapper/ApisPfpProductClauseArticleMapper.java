package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle;

/**
 * <p>
 * 产品细目需要打印的条款标题 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductClauseArticleMapper extends BaseMapper<ApisPfpProductClauseArticle> {

}
