/*
 * Adds two things to the MyBatis-Plus CRUD: a batch update over a list of ApisBusiUwInsured rows,
 * bound as insuredList, and a lookup by idNo, idType and planCode.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiUwInsuredMapper extends BaseMapper<ApisBusiUwInsured> {

    int updateBatchAddInfoAndStatus(@Param("insuredList") List<ApisBusiUwInsured> insuredList);

    List<ApisBusiUwInsured> queryExtentByIdNo(@Param("idNo") String idNo, @Param("idType") String idType, @Param("planCode") String planCode);
}
