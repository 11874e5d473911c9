package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInfo;

/**
 * <p>
 * 渠道信息表 服务类
 * </p>
 *
 */
public interface IApisChannelInfoService extends IService<ApisChannelInfo> {

}
