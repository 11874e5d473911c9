package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiWarnRuleMapper extends BaseMapper<ApisBusiWarnRule> {

}
