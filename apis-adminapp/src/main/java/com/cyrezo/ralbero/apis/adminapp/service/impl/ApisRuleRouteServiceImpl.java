package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute;
import com.cyrezo.ralbero.apis.commons.model.rule.mapper.ApisRuleRouteMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRuleRouteService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 路由规则 服务实现类
 * </p>
 *
 */
@Service
public class ApisRuleRouteServiceImpl extends ServiceImpl<ApisRuleRouteMapper, ApisRuleRoute> implements IApisRuleRouteService {

}
