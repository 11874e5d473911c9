package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemConfig;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSystemConfigMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisSystemConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统配置 服务实现类
 * </p>
 *
 */
@Service
public class ApisSystemConfigServiceImpl extends ServiceImpl<ApisSystemConfigMapper, ApisSystemConfig> implements IApisSystemConfigService {

}
