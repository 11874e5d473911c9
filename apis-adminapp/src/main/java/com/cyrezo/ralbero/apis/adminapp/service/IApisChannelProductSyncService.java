package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductSync;

/**
 * <p>
 * 渠道产品同步表 服务类
 * </p>
 *
 */
public interface IApisChannelProductSyncService extends IService<ApisChannelProductSync> {

}
