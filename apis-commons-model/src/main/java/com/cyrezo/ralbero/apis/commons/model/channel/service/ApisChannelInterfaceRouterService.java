package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouter;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ApisChannelInterfaceRouterService extends IService<ApisChannelInterfaceRouter> {

}
