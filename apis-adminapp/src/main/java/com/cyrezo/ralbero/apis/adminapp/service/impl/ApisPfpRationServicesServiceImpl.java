/*
 * Adds no logic of its own: it exposes only the generic MyBatis-Plus create, read, update and
 * delete operations for ApisPfpRationServices through its mapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServices;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationServicesMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationServicesService;

import org.springframework.stereotype.Service;

@Service
public class ApisPfpRationServicesServiceImpl extends ServiceImpl<ApisPfpRationServicesMapper, ApisPfpRationServices> implements IApisPfpRationServicesService {

}
