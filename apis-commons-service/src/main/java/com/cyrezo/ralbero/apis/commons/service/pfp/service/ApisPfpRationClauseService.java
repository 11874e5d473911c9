package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;

/**
 * <p>
 * 方案条款表 服务类
 * </p>
 *
 */
public interface ApisPfpRationClauseService extends IService<ApisPfpRationClause> {

}
