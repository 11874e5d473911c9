package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 计划责任 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationClauseMapper extends BaseMapper<ApisPfpRationClause> {

    /**
     * 产品险种列表
     * @return
     */
    List<ApisPfpRationClause> getApisPfpRationClauseList (Map<String, Object> params);

}
