/*
 * Gives the cache entity the standard create, read, update and delete operations inherited from
 * the MyBatis-Plus base service, with no methods of its own.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisCache;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisCacheMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisCacheService;

import org.springframework.stereotype.Service;

@Service
public class ApisCacheServiceImpl extends ServiceImpl<ApisCacheMapper, ApisCache> implements ApisCacheService {

}
