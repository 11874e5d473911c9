package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayContract;

/**
 * <p>
 *  APP交费接口服务类
 * </p>
 *
 */
public interface ApisBusiPayContractService extends IService<ApisBusiPayContract> {

}
