/*
 * Spring service for warning-data rows that adds no methods of its own. Its CRUD operations all
 * come from the inherited MyBatis-Plus base service and mapper, and it declares no class-level
 * transaction.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiWarnDataMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnDataService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiWarnDataServiceImpl extends ServiceImpl<ApisBusiWarnDataMapper, ApisBusiWarnData> implements ApisBusiWarnDataService {
}
