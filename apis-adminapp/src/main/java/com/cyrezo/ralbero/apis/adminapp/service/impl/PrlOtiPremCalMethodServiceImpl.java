package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.PrlOtiPremCalMethod;
import com.cyrezo.ralbero.apis.adminapp.mapper.PrlOtiPremCalMethodMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IPrlOtiPremCalMethodService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 计算类型 服务实现类
 * </p>
 *
 */
@Service
public class PrlOtiPremCalMethodServiceImpl extends ServiceImpl<PrlOtiPremCalMethodMapper, PrlOtiPremCalMethod> implements IPrlOtiPremCalMethodService {

}
