package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;

/**
 * <p>
 * 预警规则表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiWarnRuleMapper extends BaseMapper<ApisBusiWarnRule> {

}
