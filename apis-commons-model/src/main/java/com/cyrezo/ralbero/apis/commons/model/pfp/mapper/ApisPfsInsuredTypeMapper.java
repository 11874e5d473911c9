package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 作业要素 Mapper 接口
 * </p>
 *
 */
public interface ApisPfsInsuredTypeMapper extends BaseMapper<ApisPfsInsuredType> {


    /**
     *根据职业编码查职业信息
     * @param insuredTypeList
     * @return
     */
    public List<ApisPfsInsuredType> queryInsuredTypeList(@Param("insuredTypeList")List insuredTypeList);

    /**根据职业代码查询详情
     * @param insuredType
     * @return*/
    public ApisPfsInsuredType queryByInsuredType(String insuredType);
}
