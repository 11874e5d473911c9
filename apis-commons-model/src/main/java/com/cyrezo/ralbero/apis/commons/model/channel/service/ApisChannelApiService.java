package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelApi;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ApisChannelApiService extends IService<ApisChannelApi> {

}
