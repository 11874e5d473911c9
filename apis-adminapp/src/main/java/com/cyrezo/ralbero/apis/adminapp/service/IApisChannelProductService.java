/*
 * Declares the service for channel products: it takes CRUD from IService and adds a filtered paged
 * search and a validation step for edits.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.product.ChannelProductQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;

/**
 * <p>
 * 渠道产品表 服务类
 * </p>
 *
 */
public interface IApisChannelProductService extends IService<ApisChannelProduct> {
    PageResultVo<ApisChannelProduct> searchBy(Page<ApisChannelProduct> page, ChannelProductQueryVo queryVo);
    /**
     * The validation result is an untyped Object, so callers must inspect it at runtime.
     */
    Object preEditValidate(ApisChannelProduct apisChannelProduct);
}
