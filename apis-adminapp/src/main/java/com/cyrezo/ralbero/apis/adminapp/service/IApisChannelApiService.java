/*
 * Declares the MyBatis-Plus service for ApisChannelApi entities, which adds a typed paged search
 * and a validation hook that callers run on an entity before editing it.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.api.ChannelApiQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;

/**
 * <p>
 * 渠道接口定义 服务类
 * </p>
 *
 */
public interface IApisChannelApiService extends IService<ApisChannelApi> {
    PageResultVo<ApisChannelApi> searchBy(Page<ApisChannelApi> page, ChannelApiQueryVo queryVo);

    /**
     * Returns a plain Object, so the meaning of the result is fixed only by the implementation.
     */
    Object preEditValidate(ApisChannelApi apisChannelApi);

}
