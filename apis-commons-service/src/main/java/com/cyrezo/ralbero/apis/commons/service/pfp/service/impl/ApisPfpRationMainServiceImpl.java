/*
 * Serves reads on the ration table: some methods pass straight to custom mapper queries through
 * the injected mapper, others build MyBatis-Plus query wrappers over the inherited list and getOne
 * calls. getSafeguardScheme takes two lookups, first the safeguard row for a code and then the
 * main ration it points to through its related ration code. The class-level transaction rolls back
 * on checked exceptions as well as unchecked ones.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 方案表 服务实现类
 * </p>
 *
 */
@Service("apisPfpRationMainService")
@Transactional(rollbackFor = Exception.class)
public class ApisPfpRationMainServiceImpl extends ServiceImpl<ApisPfpRationMainMapper, ApisPfpRationMain> implements ApisPfpRationMainService {

    /**
     * This is the same mapper the inherited ServiceImpl uses, and it is injected here to reach the
     * mapper's own queries, which the generic service does not expose.
     */
    @Autowired
    private ApisPfpRationMainMapper apisPfpRationMainMapper;

    @Override
    public List<ApisPfpRationMain> findRationInfoByRationCodes(List<String> rationCodes) {
        return apisPfpRationMainMapper.findRationInfoByRationCodes(rationCodes);
    }

    /***
     * @Description 根据保障方案编码获取其关联的主方案
     * @param rationCode ：保障方案编码
     * @return com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain
     */
    @Override
    public ApisPfpRationMain getSafeguardScheme(String rationCode) {
        // 根据方案编码获取保障方案数据
        QueryWrapper<ApisPfpRationMain> queryWrapper = new QueryWrapper<>();
        // 方案标识 1=主方案、2=保障方案
        queryWrapper.eq("ration_flag", "2");
        queryWrapper.eq("deleted", "0");
        // 保障方案编号
        queryWrapper.eq("ration_code", rationCode);
        // If several safeguard rows share the code, only the first one returned is followed, and
        // no ordering is set; for example, code X with relate code Y leads to the main row whose
        // ration_code is Y.
        List<ApisPfpRationMain> list = list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
            QueryWrapper<ApisPfpRationMain> mainPlanQueryWrapper = new QueryWrapper<>();
            mainPlanQueryWrapper.eq("ration_flag", "1");
            mainPlanQueryWrapper.eq("deleted", "0");
            // 关联的主方案编号
            mainPlanQueryWrapper.eq("ration_code", list.get(0).getRelateRationCode());
            List<ApisPfpRationMain> rationList = list(mainPlanQueryWrapper);
            if (ObjectUtil.isNotEmpty(rationList) && rationList.size() > 0) {
                return rationList.get(0);
            }
        }
        // Null covers both a code with no safeguard row and a related main code with no matching
        // main row.
        return null;
    }

    @Override
    public ApisPfpRationMain getPlanMain(String rationCode) {

        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(rationCode);
        apisPfpRationMain.setDeleted(CommonConstant.DeletedFlag.DELETED_NO);
        apisPfpRationMain.setValidStatus(CommonConstant.ValidStatus.VALID_YES);

        // getOne with a wrapper raises an error when more than one row matches, and returns null
        // when none does.
        QueryWrapper<ApisPfpRationMain> queryWrapper = new QueryWrapper<>(apisPfpRationMain);

        return  getOne(queryWrapper);
    }

    @Override
    public String getGroupPlanName(String rationCode) {
        return apisPfpRationMainMapper.getNameByRationCode(rationCode);
    }

    @Override
    public List<ApisPfpRationKindDTO> listMainKinds(List<String> rationCodeList) {
        return apisPfpRationMainMapper.findRationKindByRationCodeList(rationCodeList);
    }
}
