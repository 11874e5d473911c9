/*
 * Queries and updates ApisBusiMxSubInsuredVoucher rows with MyBatis-Plus. The lookups build
 * QueryWrapper filters that keep only rows whose deleted column equals DELETE_FLAG_FALSE. The
 * status-change updates hand the whole list to custom mapper statements and return the count those
 * statements report. The three-argument listByOrderNos forwards to the four-argument form with the
 * status check off, so both overloads run the same query.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxSubInsuredVoucherMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredVoucherService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 融合保险数据减员押金关联数据表（分批理赔报案对象）服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxSubInsuredVoucherServiceImpl extends ServiceImpl<ApisBusiMxSubInsuredVoucherMapper, ApisBusiMxSubInsuredVoucher> implements ApisBusiMxSubInsuredVoucherService {

    @Override
    public List<ApisBusiMxSubInsuredVoucher> queryListByMxPolicyNo(String mxContractNo,String mxPolicyNo,String policyNo,String projectCode) {
        QueryWrapper<ApisBusiMxSubInsuredVoucher> queryWrapper = new QueryWrapper<>();
        // All four numbers become equality filters even when they are blank, so none is skipped. A
        // null value can never satisfy SQL equality and yields no rows.
        queryWrapper.eq("mx_contract_no",mxContractNo);
        queryWrapper.eq("mx_policy_no",mxPolicyNo);
        queryWrapper.eq("policy_no",policyNo);
        queryWrapper.eq("project_code",projectCode);
        queryWrapper.eq("deleted", ApisBusiMxSubInsuredVoucher.DELETE_FLAG_FALSE);
        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiMxSubInsuredVoucher> queryListByOrderNo(String orderNo,String projectCode) {
        QueryWrapper<ApisBusiMxSubInsuredVoucher> queryWrapper = new QueryWrapper<>();
        // Both values are always applied, together with the deleted condition.
        queryWrapper.eq("order_no",orderNo);
        queryWrapper.eq("project_code",projectCode);
        queryWrapper.eq("deleted", ApisBusiMxSubInsuredVoucher.DELETE_FLAG_FALSE);
        return this.list(queryWrapper);
    }

    @Override
    public int updateStatusChgByIds(List<ApisBusiMxSubInsuredVoucher> voucherList) {
        return baseMapper.updateStatusChgByIds(voucherList);
    }

    @Override
    public List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode,boolean isEqStatus) {
        QueryWrapper<ApisBusiMxSubInsuredVoucher> queryWrapper = new QueryWrapper<>();
        // The order number list drives an IN condition. The contract filter here is on
        // contract_no, not mx_contract_no, and it and projectCode narrow the result only when they
        // are not blank.
        queryWrapper.in("order_no", orderNoList);
        if (StrUtil.isNotBlank(projectCode)) {
            queryWrapper.eq("project_code", projectCode);
        }
        if (StrUtil.isNotBlank(contractNo)) {
            queryWrapper.eq("contract_no", contractNo);
        }
        queryWrapper.eq("deleted", ApisBusiMxSubInsuredVoucher.DELETE_FLAG_FALSE);
        // With isEqStatus set, a raw SQL condition keeps only rows whose status_chg_result is the
        // empty string. Rows where that column is NULL do not satisfy "=" in SQL and are left out.
        if (isEqStatus) {
            StringBuilder sb = new StringBuilder();
            sb.append("status_chg_result").append(" = ").append("''");
            queryWrapper.apply(sb.toString());
        }
        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiMxSubInsuredVoucher> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode) {
        return this.listByOrderNos(orderNoList,contractNo,projectCode,false);
    }

    @Override
    public int updateStatusChgByPolicyNo(List<ApisBusiMxSubInsuredVoucher>voucherList, boolean isEqStatus) {
        // isEqStatus is passed to the mapper statement unchanged; its meaning there is defined by
        // that statement.
        return baseMapper.updateStatusChgByPolicyNo(voucherList, isEqStatus);
    }
}
