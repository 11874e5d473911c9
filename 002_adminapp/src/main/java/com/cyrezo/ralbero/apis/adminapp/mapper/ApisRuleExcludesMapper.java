package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRuleExcludes;

/**
 * <p>
 * 规则排除表 Mapper 接口
 * </p>
 *
 */
public interface ApisRuleExcludesMapper extends BaseMapper<ApisRuleExcludes> {

}
