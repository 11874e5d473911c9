/*
 * Declares the MyBatis-Plus service for ApisChannelCompany entities, which adds a typed paged
 * search and a pre-edit validation hook alongside the inherited CRUD.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.company.ChannelCompanyQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCompany;

public interface IApisChannelCompanyService extends IService<ApisChannelCompany> {
    PageResultVo<ApisChannelCompany> searchBy(Page<ApisChannelCompany> page, ChannelCompanyQueryVo queryVo);

    /**
     * Returns a plain Object, so callers must know the implementation to interpret the result.
     */
    Object preEditValidate(ApisChannelCompany apisChannelCompany);

}
