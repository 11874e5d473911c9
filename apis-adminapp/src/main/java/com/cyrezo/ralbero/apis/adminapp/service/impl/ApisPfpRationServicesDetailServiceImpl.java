/*
 * Adds no logic of its own: it exposes only the generic MyBatis-Plus create, read, update and
 * delete operations that ServiceImpl gives ApisPfpRationServicesDetail through its mapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServicesDetail;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationServicesDetailMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationServicesDetailService;

import org.springframework.stereotype.Service;

@Service
public class ApisPfpRationServicesDetailServiceImpl extends ServiceImpl<ApisPfpRationServicesDetailMapper, ApisPfpRationServicesDetail> implements IApisPfpRationServicesDetailService {

}
