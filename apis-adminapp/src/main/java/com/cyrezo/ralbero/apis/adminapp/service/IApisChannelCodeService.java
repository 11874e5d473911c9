/*
 * Declares the MyBatis-Plus service for ApisChannelCode entities, which inherits generic CRUD from
 * IService and adds one paged search typed to ApisChannelCode.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.code.ChannelCodeQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;

public interface IApisChannelCodeService extends IService<ApisChannelCode> {
    PageResultVo<ApisChannelCode> searchBy(Page<ApisChannelCode> page, ChannelCodeQueryVo queryVo);
}
