package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.PrlOtiPremCalMethod;

/**
 * <p>
 * OTI缴费设置表 服务类
 * </p>
 *
 */
public interface IPrlOtiPremCalMethodService extends IService<PrlOtiPremCalMethod> {

}
