/*
 * Adds a list lookup of ApisBusiUwResult rows for several uwIds at once to the MyBatis-Plus CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiUwResultMapper extends BaseMapper<ApisBusiUwResult> {

    List<ApisBusiUwResult> listExtendByUwIds(@Param("uwIds") List<String> uwIds);

}
