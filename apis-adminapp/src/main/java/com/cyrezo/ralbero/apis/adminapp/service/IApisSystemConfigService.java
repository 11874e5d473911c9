package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemConfig;

/**
 * <p>
 * 系统配置表 服务类
 * </p>
 *
 */
public interface IApisSystemConfigService extends IService<ApisSystemConfig> {

}
