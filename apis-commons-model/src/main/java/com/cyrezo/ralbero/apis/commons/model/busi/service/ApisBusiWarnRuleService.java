package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;

/**
 * 热点风险预警规则表 服务类
 */
public interface ApisBusiWarnRuleService extends IService<ApisBusiWarnRule> {

}
