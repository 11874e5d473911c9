package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause;

/**
 * <p>
 * 商品条款 服务类
 * </p>
 *
 */
public interface ApisPfpProductClauseService extends IService<ApisPfpProductClause> {

}
