/*
 * Spring service for warning-rule rows that adds no methods of its own. Its CRUD operations all
 * come from the inherited MyBatis-Plus base service and mapper, and it declares no class-level
 * transaction.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiWarnRuleMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiWarnRuleService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiWarnRuleServiceImpl extends ServiceImpl<ApisBusiWarnRuleMapper, ApisBusiWarnRule> implements ApisBusiWarnRuleService {
}
