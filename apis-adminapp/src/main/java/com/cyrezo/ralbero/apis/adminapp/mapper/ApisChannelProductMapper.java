/*
 * Serves channel product rows with a paged search, a paged detail view for one user code, a
 * validity update by id and deletion by user code.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.product.ChannelProductQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ProductDetailVO;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 渠道产品使用配置表 Mapper 接口
 * </p>
 */
public interface ApisChannelProductMapper extends BaseMapper<ApisChannelProduct> {

    Page<ApisChannelProduct> selectByChannelProductQueryVo(Page<ApisChannelProduct> apisChannelProductPage, ChannelProductQueryVo channelProductQueryVo);

    /**
     * Maps rows to ProductDetailVO rather than to entities.
     */
    Page<ProductDetailVO> selectByUserCode(Page<ProductDetailVO> page, @Param("userCode") String userCode);

    /**
     * Sets the two dates and the valid flag for one id, and the void return gives no count of
     * changed rows.
     */
    void updateProduct(@Param("id") Long id, @Param("effective_date")Date effective_date, @Param("expire_date")Date expire_date, @Param("valid_flag")boolean valid_flag);

     /**
      * Returns the number of rows deleted.
      */
     Integer deleteByUserCode(String  userCode);
}
