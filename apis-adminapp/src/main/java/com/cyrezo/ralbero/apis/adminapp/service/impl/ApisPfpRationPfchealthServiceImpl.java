/*
 * Adds no logic of its own: it exposes only the generic MyBatis-Plus create, read, update and
 * delete operations for ApisPfpRationPfchealth through its mapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationPfchealth;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationPfchealthMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationPfchealthService;

import org.springframework.stereotype.Service;

@Service
public class ApisPfpRationPfchealthServiceImpl extends ServiceImpl<ApisPfpRationPfchealthMapper, ApisPfpRationPfchealth> implements IApisPfpRationPfchealthService {

}
