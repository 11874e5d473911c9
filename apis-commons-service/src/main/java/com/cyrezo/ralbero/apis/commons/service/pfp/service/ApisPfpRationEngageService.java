/*
 * Extends MyBatis-Plus IService over ApisPfpRationEngage and adds one lookup by ration id.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;

import java.util.List;

/**
 * <p>
 * 方案附加险关联关系表 服务类
 * </p>
 *
 */
public interface ApisPfpRationEngageService extends IService<ApisPfpRationEngage> {

    /**
     * Returns the rows linked to the given Long ration id as a list.
     */
    List<ApisPfpRationEngage> listByRationId(Long rationId);
}
