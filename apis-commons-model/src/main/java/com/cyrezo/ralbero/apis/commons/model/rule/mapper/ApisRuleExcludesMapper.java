package com.cyrezo.ralbero.apis.commons.model.rule.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleExcludes;

/**
 * <p>
 * 规则排除表 Mapper 接口
 * </p>
 *
 */
public interface ApisRuleExcludesMapper extends BaseMapper<ApisRuleExcludes> {

}
