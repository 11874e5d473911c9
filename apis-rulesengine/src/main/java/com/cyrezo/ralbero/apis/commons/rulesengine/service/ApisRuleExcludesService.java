package com.cyrezo.ralbero.apis.commons.rulesengine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleExcludes;

/**
 * <p>
 * 规则排斥表 服务类
 * </p>
 *
 */
public interface ApisRuleExcludesService extends IService<ApisRuleExcludes> {

}
