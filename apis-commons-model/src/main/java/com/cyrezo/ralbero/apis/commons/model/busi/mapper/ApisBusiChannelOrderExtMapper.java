/*
 * Adds one lookup of extension rows by policy number to the inherited MyBatis-Plus CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiChannelOrderExtMapper extends BaseMapper<ApisBusiChannelOrderExt> {

    /**
     * The argument is bound as policyNo, and no matching rows gives an empty list.
     */
    List<ApisBusiChannelOrderExt> getOrderExtByPolicyNo(@Param(value = "policyNo") String policyNo);

}
