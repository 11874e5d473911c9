package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

/**
 * 热点风险数据 服务类
 */
public interface ApisBusiWarnDataService extends IService<ApisBusiWarnData> {

}
