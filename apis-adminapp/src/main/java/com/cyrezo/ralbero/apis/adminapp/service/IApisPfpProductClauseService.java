package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpProductClauseService extends IService<ApisPfpProductClause> {

}
