package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleExcludes;
import com.cyrezo.ralbero.apis.commons.model.rule.mapper.ApisRuleExcludesMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRuleExcludesService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 规则排除 服务实现类
 * </p>
 *
 */
@Service
public class ApisRuleExcludesServiceImpl extends ServiceImpl<ApisRuleExcludesMapper, ApisRuleExcludes> implements IApisRuleExcludesService {

}
