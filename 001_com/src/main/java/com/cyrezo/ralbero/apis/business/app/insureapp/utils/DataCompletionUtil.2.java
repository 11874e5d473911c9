package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.LimitDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationLimitMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private ApisPfpRationLimitMapper apisPfpRationLimitMapper;

    @Autowired
    ThyroidUtil thyroidUtil;

    @Autowired
    private QuotePriceValidate quotePriceValidate;

    /**
     * 是否简易报价为是时，商品方案Code相同且险别一致的计划合并，并累加保额
     * @param request
     * @throws ApisBusinessException
     */
    private void repalcePlanCode(StanderRequest request) throws ApisBusinessException {

        Boolean isOption = request.getQuotePriceServiceRequest().getRequestBody().getIsOptional();
        if (ObjectUtil.isEmpty(isOption)){
            return;
        }
        if (!isOption){
            return;
        }
        QuotePriceDTO quotePrice = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        ItemMainDTO aimItemList = quotePrice.getCoverage().getItemList().get(0);

        // The loop bound is re-read on every pass because mergeItem shrinks the list while the
        // loop runs.
        for (int i = 0; i < quotePrice.getCoverage().getItemList().size(); i++) {
            mergeItem(quotePrice.getCoverage().getItemList().get(i), quotePrice, i + 1);
        }

        return;
    }

    /**
     * 合并计划,这里没有累加保额，只做合并
     * 只合并险类为07或09的方案
     * @param quotePrice
     */
    private void mergePlan(QuotePriceDTO quotePrice){
        for (int i = 0; i < quotePrice.getCoverage().getItemList().size(); i++) {
            if(isNeedMergePlan(quotePrice.getCoverage().getItemList().get(i).getGoodsCode())){
                mergeItemNotSum(quotePrice.getCoverage().getItemList().get(i), quotePrice, i + 1);
            }
        }
    }

    /**
     * Returns true only for class codes 07 and 09. Any exception in the lookup, including a null
     * config, is logged and treated as "do not merge".
     */
    private boolean isNeedMergePlan(String planCode){

        try{
            ApisPfpRationMain apisPfpRationMain = this.getApisPfpRationMainInfo(planCode, "2");

            if ("07".equals(apisPfpRationMain.getClassCode())){
                return true;
            }
            if ("09".equals(apisPfpRationMain.getClassCode())){
                return true;
            }

        }catch(Exception e){
            log.warn("没有查到该配置。不合并计划代码");

        }
        return false;
    }

    private void mergeItem(ItemMainDTO aimItem, QuotePriceDTO quotePrice, int index){
        List<ItemKindDTO> addlist = aimItem.getItemKind();

        // These are copies of the target's kinds with sumInsured set to 0, so they collect only
        // the other items' amounts. The target's own amounts are added once, at the end. For
        // example, if the target has kind K at 100 and two matching items have K at 100 each, K
        // ends at 300 and insuredCount rises by 2.
        addlist = aimItem.getItemKind().stream().map(t -> {
            ItemKindDTO vo = ItemKindDTO.builder().build();
            BeanUtils.copyProperties(t, vo);
            vo.setSumInsured(new BigDecimal(0));
            return vo;
        }).collect(Collectors.toList());

        // Only items after the target are scanned, so each plan is folded into the first earlier
        // plan with the same goods code that passes quotePriceValidate.compare.
        for (int i = index; i < quotePrice.getCoverage().getItemList().size(); i++) {
            ItemMainDTO thisItemList = quotePrice.getCoverage().getItemList().get(i);
            if (thisItemList.getGoodsCode().equals(aimItem.getGoodsCode())) {   //商品方案code相同
                if(!quotePriceValidate.compare(thisItemList.getItemKind(), aimItem.getItemKind())){
                    continue;
                }
                for (ItemKindDTO ikd : thisItemList.getItemKind()) {
                    for (ItemKindDTO addIkd : addlist) {
                        // Amounts match on both kindCode and clauseCode, and each source kind adds
                        // to the first match only. A kind with no match in the target is dropped
                        // from the sum.
                        if (addIkd.getKindCode().equals(ikd.getKindCode()) && addIkd.getClauseCode().equals(ikd.getClauseCode())) {
                            addIkd.setSumInsured(addIkd.getSumInsured().add(ikd.getSumInsured()));
                            break;
                        }
                    }
                }
                aimItem.setInsuredCount(aimItem.getInsuredCount()+1);
                // Insured persons of the removed item are moved to the target's itemNo, so none
                // points at an item that is no longer in the list.
                if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList())){
                    for (InsuredIdvDTO insuredIdvDTO : quotePrice.getCoverage().getInsuredIdvList()) {
                        if(ObjectUtil.isNotEmpty(insuredIdvDTO.getItemNo()) && insuredIdvDTO.getItemNo() == thisItemList.getItemNo()){
                            insuredIdvDTO.setItemNo(aimItem.getItemNo());
                        }
                    }
                }
                // Removing the merged item shifts later items left, so i-- makes the next pass
                // read the item that moved into this slot. Without it, every item right after a
                // removed one would be skipped.
                quotePrice.getCoverage().getItemList().remove(i--);
            } else {
                continue;
            }
        }

        for (ItemKindDTO aimIkd : aimItem.getItemKind()) {
            for (ItemKindDTO addIkd : addlist) {
                if (addIkd.getKindCode().equals(aimIkd.getKindCode()) && addIkd.getClauseCode().equals(aimIkd.getClauseCode())) {
                    aimIkd.setSumInsured(aimIkd.getSumInsured().add(addIkd.getSumInsured()));
                    break;
                }
            }
        }

    }

    private void mergeItemNotSum(ItemMainDTO aimItem, QuotePriceDTO quotePrice, int index){
        List<ItemKindDTO> addlist = aimItem.getItemKind();

        for (int i = index; i < quotePrice.getCoverage().getItemList().size(); i++) {
            ItemMainDTO thisItemList = quotePrice.getCoverage().getItemList().get(i);
            if (thisItemList.getGoodsCode().equals(aimItem.getGoodsCode())) {   //商品方案code相同
                if(!quotePriceValidate.compare(thisItemList.getItemKind(), aimItem.getItemKind())){
                    continue;
                }
                aimItem.setInsuredCount(aimItem.getInsuredCount()+1);
                if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList())){
                    for (InsuredIdvDTO insuredIdvDTO : quotePrice.getCoverage().getInsuredIdvList()) {
                        if(ObjectUtil.isNotEmpty(insuredIdvDTO.getItemNo()) && insuredIdvDTO.getItemNo() == thisItemList.getItemNo()){
                            insuredIdvDTO.setItemNo(aimItem.getItemNo());
                        }
                    }
                }

                quotePrice.getCoverage().getItemList().remove(i--);
            } else {
                continue;
            }
        }

        return;
    }


    /**
     * Only products whose RiskCodeEnum type is 3 get a limit list.
     */
    private void dataCompletionLimitInfo(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        if (RiskCodeEnum.getType(apisPfpRationMain.getProductCode()) == 3) {
            RiskInfoDTO riskInfoDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
            //是否自动单商户方案
            Boolean isMerchantInsureRationCodes = false;
            String merchantInsureRationCodes = apisChannelConfigsService.getConfigValue("MerchantInsureRationCodes");
            CoverageDTO coverage = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
            // contains is a substring test on the raw config value, so a plan code that appears
            // anywhere in that string counts as a merchant plan.
            if (ObjectUtil.isNotEmpty(coverage)&&ObjectUtil.isNotEmpty(coverage.getItemList())
                    &&ObjectUtil.isNotEmpty(merchantInsureRationCodes)
                    &&ObjectUtil.isNotEmpty(coverage.getItemList().get(0))
                    &&merchantInsureRationCodes.contains(coverage.getItemList().get(0).getPlanCode())) {
                isMerchantInsureRationCodes = true;
               //说明是自动单商户单子
            } else {
                // These three fields are required only outside merchant plans, because they are
                // the source for limits that have no configured value.
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachAndTotalLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachAndTotalLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(riskInfoDTO.getEachPeopleLimit())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                            .replace("##", "EachPeopleLimit"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
            List<LimitDTO> limitDTOList = new ArrayList<>();
            //进行赋值
            List<ApisPfpRationLimit> apisPfpRationLimits = apisPfpRationLimitMapper.getRationLimitList(apisPfpRationMain.getId());
            for (ApisPfpRationLimit apisPfpRationLimit : apisPfpRationLimits) {
                LimitDTO limitDTO = LimitDTO.builder().build();
                // Every generated limit is attached to item 1.
                limitDTO.setItemNo(1);
                limitDTO.setLimitCode(apisPfpRationLimit.getLimitCode());
                limitDTO.setLimitLevel(String.valueOf(apisPfpRationLimit.getLimitLevel()));
                // Clause and kind codes are carried only for level-3 limits.
                if (apisPfpRationLimit.getLimitLevel() == 3) {
                    limitDTO.setClauseCode(apisPfpRationLimit.getClauseCode());
                    limitDTO.setKindCode(apisPfpRationLimit.getKindCode());
                }
                limitDTO.setLimitType(apisPfpRationLimit.getLimitType());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue())){
                    limitDTO.setLimits(apisPfpRationLimit.getLimitValue().doubleValue());
                } else {
                    // For merchant plans, a limit with no configured value is left without an
                    // amount.
                    if(isMerchantInsureRationCodes){
                        //不设赔偿限额
                    } else {
                        if ("L001".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachLimit().doubleValue());
                        } else if ("L002".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachAndTotalLimit().doubleValue());
                        } else if ("L003".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachAndTotalLimit().doubleValue());
                        } else if ("L004".equals(limitDTO.getLimitCode())) {
                            limitDTO.setLimits(riskInfoDTO.getEachPeopleLimit().doubleValue());
                        } else if ("L103".equals(limitDTO.getLimitCode())) {
                            // The factor is 0.1 rounded to 2 places, so it is 0.10. For example,
                            // an EachPeopleLimit of 50000 gives 5000.00.
                            BigDecimal limit = riskInfoDTO.getEachPeopleLimit().multiply(new BigDecimal(0.1).setScale(2, BigDecimal.ROUND_HALF_UP));
                            limitDTO.setLimits(limit.doubleValue());
                        }
                    }
                }
                limitDTO.setLimitsTo(apisPfpRationLimit.getLimitsTo());
                limitDTO.setLimitCode1(apisPfpRationLimit.getLimitCode1());
                if(ObjectUtil.isNotEmpty(apisPfpRationLimit.getLimitValue1())){
                    limitDTO.setLimits1(apisPfpRationLimit.getLimitValue1().doubleValue());
                }
                limitDTO.setLimitFlag1(apisPfpRationLimit.getLimitUnit1());
                limitDTO.setLimitFlag(apisPfpRationLimit.getLimitUnit());
                limitDTO.setRemark(apisPfpRationLimit.getRemark());
                limitDTO.setLimitName(apisPfpRationLimit.getLimitName());
                limitDTOList.add(limitDTO);
            }
            // This replaces any limit list already on the request with one built from
            // configuration.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setLimitList(limitDTOList);
        }
    }


    private void dataCompletionXyzInfo(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Applies only to ration code JDACI. Only the first insured person is filled in.
        if (!"JDACI".equals(apisPfpRationMain.getRationCode())) {
            return;
        }
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverageDTO = quotePriceDTO.getCoverage();
        List<ItemMainDTO> mainList = coverageDTO.getItemList();

        InsuredIdvDTO insuredIdvDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList().get(0);
        /**
         * 补全被保人的年龄
         */

        if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
            // Age comes from the policy start date and the birthday. If both age and birthday are
            // missing, the request fails with C10492.
            if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
            }
            Date startDate = quotePriceDTO.getMain().getStartDate();
            int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
            insuredIdvDTO.setAge(age);
        }
    }


    private void dataCompletionRenewalInfo(StanderRequest request) {

        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<AppliClientDTO>  appliClientDTOList = quotePriceDTO.getAppliClient();
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getRenewal())&&StringUtils.isNotEmpty(quotePriceDTO.getRenewal().getAccount())){
            // The account name is always taken from the first applicant, so a renewal with an
            // account needs at least one applicant.
            quotePriceDTO.getRenewal().setAccountName(appliClientDTOList.get(0).getInsuredName());
            // Auto deduction is switched on only when autoTransRenewFlag is "1". Other values
            // leave it as sent.
            if ("1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())) {
                quotePriceDTO.getRenewal().setAutoDeduction("1");
            }
        }
    }

    private void dataCompletionThyroid(StanderRequest request, ApisPfpRationMain apisPfpRationMain)
            throws ApisBusinessException {

        /** 反查产品代码 */
        String goodsCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage()
                .getItemList().get(0).getGoodsCode();
        // Empty goods code on the first item means no thyroid handling.
        if (!StringUtils.isNotEmpty(goodsCode)) {
            return;
        }
        /** 查询该产品代码是否为甲状腺产品 */
        QueryWrapper<ApisChannelConfigs> queryWrapperT = new QueryWrapper<>();
        queryWrapperT.eq("ration_code", goodsCode);
        queryWrapperT.eq("deleted", 0);
        queryWrapperT.eq("config_code", "thyriod_Social");
        // MyBatis-Plus getOne throws when more than one row matches, so the config must be unique
        // per ration code.
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapperT);
        if (ObjectUtil.isNull(channelConfigs)) {
            return;
        }
        request.getQuotePriceServiceRequest().getRequestBody().setIsThyriod(true);

        if ( request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()) {
            /** 翻译被保人的年龄 */
            InsuredIdvDTO insuredIdvDTO = request.getQuotePriceServiceRequest().getRequestBody()
                    .getQuotePrice().getCoverage().getInsuredIdvList().get(0);

            if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw ApisDataCompletionException.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
                }
                Date startDate = request.getQuotePriceServiceRequest().getRequestBody()
                        .getQuotePrice().getMain().getStartDate();
                int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
                insuredIdvDTO.setAge(age);
            }
            /** 验证序列号 */
            String serialNumber = request.getQuotePriceServiceRequest().getRequestBody()
                    .getQuotePrice().getFLThyroidDTO().getSerialNumber();
            // A thyroid product must carry a serial number; otherwise the request fails with
            // C10493.
            if (!StringUtils.isNotEmpty(serialNumber)) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10493.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10493.getValue()).build();
            }
            ApisBusiThyroidResultLog apisBusiThyroidResultLog = thyroidUtil
                    .thyroidValidate(serialNumber);
            /** 补全被保人的甲状腺结节分级信息 */

            insuredIdvDTO.setTiRads("3".equals(apisBusiThyroidResultLog.getTiRads()) ? "02" : "01");
            insuredIdvDTO.setAcr(apisBusiThyroidResultLog.getAcr());

            if (!StringUtils.isNotEmpty(insuredIdvDTO.getOccupationCode())) {
                return;
            }
            // The occupation level is set only when the first conversion gives a non-empty code.
            String occupationCode = this.convertCode("SmallClassProfession",
                    insuredIdvDTO.getOccupationCode());
            if (StringUtils.isNotEmpty(occupationCode)) {
                insuredIdvDTO.setOccupationLevel(this.convertCode("occupationLevel", occupationCode));
            }
        }

    }


    private void dataCompletionOption(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Null or false isOptional skips this step, just as in repalcePlanCode.
        if (ObjectUtil.isEmpty(request.getQuotePriceServiceRequest().getRequestBody().getIsOptional()) || !request.getQuotePriceServiceRequest().getRequestBody().getIsOptional()) {
            return;
        }
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        if (ObjectUtils.isEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) || quotePriceDTO.getCoverage().getInsuredIdvList().size() == 0) {
            return;
        }
        String level = null;
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvList) {
            level = insuredIdvDTO.getOccupationLevel();
            // Each insured's occupation level is copied into insuredOccupation before the age
            // check, so it is already set on earlier insured persons even if a later one fails.
            insuredIdvDTO.setInsuredOccupation(level);
            if (ObjectUtil.isNull(insuredIdvDTO.getAge())) {
                if (ObjectUtil.isNull(insuredIdvDTO.getBirthday())) {
                    throw ApisDataCompletionException.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10492.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10492.getValue()).build();
                }
                Date startDate = quotePriceDTO.getMain().getStartDate();
                int age = this.calculateAge(startDate, insuredIdvDTO.getBirthday());
                insuredIdvDTO.setAge(age);
            }
        }

    }

    private void dataCompletionImgBatchUpload(StanderRequest request, ApisPfpRationMain apisPfpRationMain) {

        // Only products P010989 and P010998 with a non-empty image list are rewritten.
        if (("P010989".equals(apisPfpRationMain.getProductCode()) || "P010998".equals(apisPfpRationMain.getProductCode())) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) &&
                ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
            List<ImgMetaDTO> imgList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();

            for (ImgMetaDTO img : imgList) {

                // For URL-IMG entries the fileName field holds the URL. It is moved to fileUrl,
                // and the name taken from the URL is split at its last dot. For example, "a.b.jpg"
                // gives fileName "a.b" and extendName "jpg".
                if (ObjectUtil.isNotEmpty(img.getExtendName()) && "URL-IMG".equals(img.getExtendName()) && ObjectUtil.isNotEmpty(img.getFileName())) {
                    String fileUrl = img.getFileName();
                    String name = getFileNameByUrl(fileUrl);
                    img.setFileOrgName(name);
                    img.setFileUrl(fileUrl);
                    // The name from the URL must contain a dot; otherwise substring throws
                    // StringIndexOutOfBoundsException.
                    img.setFileName(name.substring(0, name.lastIndexOf(".")));
                    img.setExtendName(name.substring(name.lastIndexOf(".") + 1));
                    // Base64 content is cleared because the image is referenced by URL.
                    img.setFileContentWithBase64Encode(null);
                    img.setPetImgType("URL-IMG");
                }
            }

        }

    }

}
