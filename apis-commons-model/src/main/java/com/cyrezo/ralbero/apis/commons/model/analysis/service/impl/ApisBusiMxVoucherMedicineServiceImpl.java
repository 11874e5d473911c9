/*
 * Looks up ApisBusiMxVoucherMedicine rows by report number and source through a MyBatis-Plus query
 * wrapper.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxVoucherMedicineMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxVoucherMedicineService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 融合保险住院报案押金关联数据表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxVoucherMedicineServiceImpl extends ServiceImpl<ApisBusiMxVoucherMedicineMapper, ApisBusiMxVoucherMedicine> implements ApisBusiMxVoucherMedicineService {

    @Override
    public List<ApisBusiMxVoucherMedicine> listByRegist(String mxReportNo,String source) {
        // A blank report number or source returns null rather than an empty list, so callers must
        // handle null. Otherwise both values are applied as equality filters.
        if(StringUtils.isBlank(mxReportNo)||StringUtils.isBlank(source)){
            return null;
        }
        QueryWrapper<ApisBusiMxVoucherMedicine> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_report_no",mxReportNo);
        queryWrapper.eq("source",source);
        return this.list(queryWrapper);
    }
}
