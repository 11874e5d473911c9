/*
 * Declares the MyBatis-Plus service for ApisCache entities, with only the inherited CRUD
 * operations.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisCache;

public interface ApisCacheService extends IService<ApisCache> {

}
