/*
 * Generates the business numbers used toward the partner. Contract, voucher and claim numbers are
 * the "JDMX" prefix plus a non-empty channel number. Endorsement numbers come from a per-contract
 * counter read and written through ApisBusiCounterService. Several ids are random 32-character hex
 * UUIDs. Only getEndorseNo needs the injected service, which is why it alone is an instance
 * method.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiCounterService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 工具类，与美信对接业务所需单号生成规则工具类
 *
 */
@Component
public class MxBusinessNoUtil {

    private static final Logger log = LoggerFactory.getLogger(MxBusinessNoUtil.class);

    // 美信业务编号前缀
    private static final String MEDI_TRUST = "JDMX";
    
    @Autowired
    ApisBusiCounterService apisBusiCounterService;

    /**
     * 根据渠道团单号生成美信保单号
     * <p>
     * ‘JDMX’+渠道团单号
     *
     * @param agentContractNo
     * @return
     */
    public static String getContractNo(String agentContractNo) {
        // Hutool's Assert.notEmpty throws IllegalArgumentException for null or "", so an empty
        // channel number never yields a bare prefix.
        Assert.notEmpty(agentContractNo, "渠道团单号为空");
        return MEDI_TRUST + agentContractNo;
    }

    /**
     * 根据渠道个人凭证号生成美信等待期凭证号
     * <p>
     * ‘JDMX’+渠道个人凭证号
     *
     * @param agentVoucherNo 个人凭证号
     * @return
     */
    public static String getVoucherNo(String agentVoucherNo) {
        Assert.notEmpty(agentVoucherNo, "渠道个人凭证号为空");
        return MEDI_TRUST + agentVoucherNo;
    }

    /**
     * 根据美信保单号生成美信批单号
     * <p>
     * 格式：美信保单号+‘-’+6位流水
     *
     * @param contractNo 美信保单号
     * @return
     */
    public String getEndorseNo(String contractNo) {
        // 参数规则：
        // 1.根据保单号获取counter，如果为空，则保存新的counter，计数器值默认为1，并且返回“保单号-000001”；
        // 2.如果不为空，则获取计数器当前值+1，并且在该counter值保存成功后，返回批单号

        ApisBusiCounter counter = apisBusiCounterService.getByContractNo(contractNo);
        // A contract with no counter row starts its sequence at 1.
        Integer countValue = 1;
        if(ObjectUtil.isEmpty(counter)){
            counter = new ApisBusiCounter();
            counter.setContractNo(contractNo);
            counter.setCountValue(countValue);
            // For contract "JDMX123" a first successful save gives "JDMX123-000001"; a failed save
            // returns null instead of a number.
            if (apisBusiCounterService.saveCounter(counter)){
                return contractNo + "-" + StringUtils.leftPad(countValue.toString(), 6, "0");
            }else{
                return null;
            }
        } else {
            countValue = counter.getCountValue();
            // Only an update result of exactly 1 counts as success; any other result returns null.
            // The returned suffix is the value read plus one, so a stored 7 gives "-000008".
            if (apisBusiCounterService.updateByContractNoAndCountValue(countValue, contractNo) == 1){
                // leftPad pads to six digits but never truncates, so a count above 999999 gives a
                // longer suffix.
                return contractNo + "-" + StringUtils.leftPad(countValue + 1+ "", 6, "0");
            }else{
                return null;
            }
        }
    }
    
    /**
     * 根据自客源的理赔号构造美信理赔单号
     *
     * @param mxReportNo
     * @return
     */
    public static String getRegistNo(String mxReportNo) {
        // 参数规则：
        // 1.‘JDMX’+理赔报案号
        Assert.notEmpty(mxReportNo, "镁信报案号为空");
        return MEDI_TRUST + mxReportNo;
    }

    /**
     * 获取32位UUID-变更申请单号/理赔申请号
     *
     * @return
     */
    public static String getInsurePk() {
        // Hutool's secure random UUID has 36 characters; removing its four dashes leaves 32 hex
        // characters.
        return UUID.randomUUID(true).toString().replaceAll("-", "");
    }

    /**
     * 获取32位UUID-理赔申请号
     *
     * @return
     */
    public static String getClaimApplyId() {
        // Same 32-character form as getInsurePk, produced independently on each call.
        return UUID.randomUUID(true).toString().replaceAll("-", "");
    }

    /**
     * 获取32位UUID-交易订单号/支付流水号/无名单支付单号/理赔支付流水号
     *
     * @return
     */
    public static String getTransactionNo() {
        // Same 32-character form; each call draws a new random value, so ids are not derived from
        // any input.
        return UUID.randomUUID(true).toString().replaceAll("-", "");
    }

}
