package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleExcludes;

/**
 * <p>
 * 网关-排除规则表 服务类
 * </p>
 *
 */
public interface IApisRuleExcludesService extends IService<ApisRuleExcludes> {

}
