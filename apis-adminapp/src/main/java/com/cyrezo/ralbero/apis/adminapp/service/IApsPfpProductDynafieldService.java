package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApsPfpProductDynafield;

/**
 * <p>
 * PFP--产品动态字段表 服务类
 * </p>
 *
 */
public interface IApsPfpProductDynafieldService extends IService<ApsPfpProductDynafield> {

}
