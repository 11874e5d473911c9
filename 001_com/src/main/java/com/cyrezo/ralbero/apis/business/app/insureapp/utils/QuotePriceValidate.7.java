package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean of quote checks. Every failed rule throws ApisBusinessException carrying the
 * ChannelErrorCodeEnum key and message.
 */
@Component
public class QuotePriceValidate {

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    //留学生保险 一个主险对应多个被保险人 对年龄有限制 范围在17-25岁
    private void verifyOverSeasStudentsAge(QuotePriceDTO quotePriceDTO) throws ApisBusinessException {
       // Only the first item's goods code decides whether the age rule applies, so a matching code
       // in a later item is not checked.
       String rationCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
       if(!"LXSBCYLBX".equals(rationCode)){
           return ;
       }
       List<InsuredIdvDTO> insuredIdvList =quotePriceDTO.getCoverage().getInsuredIdvList();
       for(InsuredIdvDTO insuredIdvDTO:insuredIdvList){
           int age =dataCompletionUtil.calculateAge(quotePriceDTO.getMain().getStartDate(),insuredIdvDTO.getBirthday());
           // Both bounds are inclusive, with age taken at the policy start date: 17 and 25 pass,
           // 16 and 26 fail. The first insured out of range stops the check.
           if(17>age || age>25){
               // The "##" placeholder in the message is replaced by the failing insured's name.
               throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10721.getValue().replace("##",insuredIdvDTO.getInsuredName()), ChannelErrorCodeEnum.ERR_C10721.getKey());
           }
       }

    }

    /**
     * RATION_CODE_JYBBWYL 配置中方案的投保校验方法
     */
    private void verifyJybbwyl(StanderRequest standerRequest,List<ApisPfpRationMain> apisPfpRationMainList) throws ApisBusinessException {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("RATION_CODE_JYBBWYL");
        ApisChannelConfigs jybbwylConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if(ObjectUtil.isNotEmpty(jybbwylConfig)){
            // The config value is a comma-separated list of ration codes. Its second entry also
            // selects the over-60 rule below.
            String[] rationCodes=jybbwylConfig.getConfigValue().split(",");
            // Only the first ration in the list is matched against the config.
            if(Arrays.asList(rationCodes).contains(apisPfpRationMainList.get(0).getRationCode())) {
                QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
                List<AppliClientDTO> appliClientList=quotePriceDTO.getAppliClient();
                List<InsuredIdvDTO> insuredIdvDTOList=quotePriceDTO.getCoverage().getInsuredIdvList();
                //投保人必须是被保险人
                boolean flag=false;
                // The break leaves only the inner loop, but the flag stays true. So the rule
                // passes as soon as any applicant shares an identity number with any insured.
                for(AppliClientDTO appliClientDTO:appliClientList) {
                    for(InsuredIdvDTO insuredIdvDTO:insuredIdvDTOList) {
                        if (appliClientDTO.getIdentifyNumber().equals(insuredIdvDTO.getIdentifyNumber())) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10683.getValue(), ChannelErrorCodeEnum.ERR_C10683.getKey());
                }

                //配置中的第二个方案：被保险人中须有年龄超过60岁者
                if(rationCodes[1].equals(apisPfpRationMainList.get(0).getRationCode())){
                  // Age is taken at the policy start date and must be strictly over 60, so at
                  // least one insured must be 61 or older; 60 fails.
                  Integer age = 0;
                  boolean sixTyFlag=false;
                  for(InsuredIdvDTO insuredIdvDTO:insuredIdvDTOList){
                      age=dataCompletionUtil.calculateAge(quotePriceDTO.getMain().getStartDate(),insuredIdvDTO.getBirthday());
                      if (age > 60) {
                          sixTyFlag=true;
                          break;
                      }
                  }
                  if(!sixTyFlag){
                      throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10684.getValue(), ChannelErrorCodeEnum.ERR_C10684.getKey());
                  }
                }
            }
        }
    }


    /**
     * 真爱优惠校验
     */
    public void zhenaiDiscountValid(StanderRequest standerRequest) throws ApisBusinessException{
        // This applies to insureds whose item goods code is listed under "zhenaiDiscount". The
        // input date must be before the config expiry, then the renewal and age rules apply.
        // Insureds without a matching item number are skipped.
        QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        List<InsuredIdvDTO> idvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        if(ObjectUtil.isEmpty(idvList))
            return;
        for(InsuredIdvDTO idv:idvList){
            ItemMainDTO apisItMain = getItemMainDTOByNo(idv.getItemNo(),quotePriceDTO.getCoverage().getItemList());
            if(ObjectUtil.isEmpty(apisItMain))
                continue;
            ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
            channelConfigsCondition.setConfigCode("zhenaiDiscount");
            // The config is read again for every insured.
            ApisChannelConfigs configsDiscount = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
            if(ObjectUtil.isNotEmpty(configsDiscount) && StringUtils.isNotEmpty(configsDiscount.getConfigValue())){
                if(Arrays.asList(configsDiscount.getConfigValue().split(",")).contains(apisItMain.getGoodsCode())){
                    // An input date equal to the expiry date already fails.
                    if(mainDTO.getInputDate().compareTo(configsDiscount.getExpireDate()) < 0){
                        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO()) && ObjectUtil.isNotEmpty(quotePriceDTO.getPolicyDTO().getCoverage()) ){
                            List<ItemMainDTO> oldItemList =  quotePriceDTO.getPolicyDTO().getCoverage().getItemList();
                            if(ObjectUtil.isNotEmpty(oldItemList)){
                                boolean flag = false;
                                for(ItemMainDTO itemdto : oldItemList){
                                    List<InsuredIdvDTO> oldIdvList = itemdto.getInsuredIdvList();
                                    if(ObjectUtil.isNotEmpty(oldIdvList)){
                                        for(InsuredIdvDTO oldDto : oldIdvList){
                                            if(oldDto.getIdentifyNumber().equals(idv.getIdentifyNumber())){
                                                //续保套餐判断
                                                //读配置
                                                ApisChannelConfigs oldConfig = new ApisChannelConfigs();
                                                oldConfig.setConfigCode("oldDiscountPlan");
                                                oldConfig = apisChannelConfigsService.getChannelConfig(oldConfig);
                                                //判断是否是续保套餐
                                                if(ObjectUtil.isNotEmpty(oldConfig) && StringUtils.isNotEmpty(oldConfig.getConfigValue())
                                                        && ObjectUtil.isNotEmpty(oldDto.getPlanCode())
                                                        && Arrays.asList(oldConfig.getConfigValue().split(",")).contains(oldDto.getPlanCode())){
                                                    flag = true;
                                                    // This break leaves only the inner loop. The outer
                                                    // item loop keeps running, but the flag stays true.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // An insured whose old policy holds a listed renewal plan skips
                                // the renewal and age checks.
                                if(flag){
                                    continue;
                                }
                            }
                        }
                        // With auto renewal on and both account fields filled, the method returns
                        // at once, so insureds later in the list are not checked.
                        if("1".equals(quotePriceDTO.getRenewal().getAutoTransRenewFlag())){
                            if(StringUtils.isEmpty(quotePriceDTO.getRenewal().getAccount()) || StringUtils.isEmpty(quotePriceDTO.getRenewal().getAccountName()))
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10659.getValue(),ChannelErrorCodeEnum.ERR_C10659.getKey());
                            else
                                return;
                        }else if("1".equals(mainDTO.getRenewalFlag()) || ("underwrit".equals(standerRequest.getHeader().getBussinessType()) && StringUtils.isNotBlank(mainDTO.getRenewalPolicyNo()))){
                            // A renewal by flag is refused for the discount, as is an underwriting
                            // request that carries a renewal policy number.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10663.getValue(),ChannelErrorCodeEnum.ERR_C10663.getKey());
                        }
                        // 35 passes and 36 fails. The age stored on the insured is used, not one
                        // computed from the birthday.
                        if(idv.getAge() > 35){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10660.getValue(),ChannelErrorCodeEnum.ERR_C10660.getKey());
                        }
                    }else
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10658.getValue(),ChannelErrorCodeEnum.ERR_C10658.getKey());
                }
            }
        }
    }


    /**
     * Returns the first item with the given number, or null when the list is empty or nothing
     * matches.
     */
    private ItemMainDTO getItemMainDTOByNo(int no,List<ItemMainDTO> itemMainDTOList){
        if(ObjectUtil.isEmpty(itemMainDTOList))
            return null;
        for(ItemMainDTO dto : itemMainDTOList){
            if(dto.getItemNo() == no)
                return dto;
        }
        return null;
    }

    /**
     * Items sharing a goods code must carry the same kinds and sums. The map keeps, per goods
     * code, the distinct clause-kind pairs of the last such item, because later puts overwrite
     * earlier ones. Example: two items with code G, one with kind K at sum 100 and one with K at
     * 200. The map holds K at 200, so the first item fails.
     */
    public void checkIsOption(List<ItemMainDTO> itemMainDTOList) throws ApisBusinessException{
        Map<String,List> totalItemList = new HashMap<String,List>();
        for(ItemMainDTO it : itemMainDTOList){
            List<ItemKindDTO> itemKindDTOS = new ArrayList<>();
            List<String> kindCodeList = new ArrayList();
            for(ItemKindDTO ik: it.getItemKind()){
                // Only the first kind per clause-kind key is kept, so a repeated pair with another
                // sum insured is left out.
                if(!kindCodeList.contains(ik.getClauseCode() + "-" + ik.getKindCode())){
                    itemKindDTOS.add(ik);
                    kindCodeList.add(ik.getClauseCode() + "-" + ik.getKindCode());
                }
            }
            totalItemList.put(it.getGoodsCode(),itemKindDTOS);
        }
        for(ItemMainDTO it : itemMainDTOList){
            if(!compare(it.getItemKind(),totalItemList.get(it.getGoodsCode())))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10652.getValue(),ChannelErrorCodeEnum.ERR_C10652.getKey());
        }


    }

    /**
     * Returns true when every entry of totalKinds is matched by an item kind with equal kind code,
     * clause code and sum insured, the sums compared with compareTo. Extra item kinds do not cause
     * a failure.
     */
    public boolean compare(List<ItemKindDTO> itemKinds,List<ItemKindDTO> totalKinds){
        List<ItemKindDTO> remaining = new ArrayList<>();
        remaining.addAll(totalKinds);
        for(ItemKindDTO ika: itemKinds){
            for(ItemKindDTO ikb : remaining){
                if(ika.getKindCode().equals(ikb.getKindCode()) &&
                        ika.getClauseCode().equals(ikb.getClauseCode()) && ika.getSumInsured().compareTo(ikb.getSumInsured()) == 0){
                    // The break right after the removal stops the loop from iterating a list it
                    // has just changed.
                    remaining.remove(ikb);
                    break;
                }
            }
        }
        return remaining.size() == 0;
    }




    /**
     * 校验起止日期是否相隔不超过一年，闰年按366天计算
     *
     * @param start 起始日期
     * @param end 结束日期
     * @param yearFlag true:须恰好1年  false:只校验不超过1年
     * @return true:符合要求 false:起始日期晚于结束日期、超过一年，或要求恰好一年时不足一年
     *
     */
    public static boolean isOutOneYear(Date start,Date end,boolean yearFlag){
        //一年的天数
        long yearDays =365;
        //结束日期早于开始日期
        if(start.after(end)){
            return false;
        }
        /**
         * 起止日期转为Calendar
         */
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        startDay.setTime(start);
        endDay.setTime(end);

        /**
         * 根据起始日期的月份，确定用于判断闰年的年份
         */
        long month = (startDay.get(Calendar.MONTH) + 1);
        int year ;

        // For a start in January or February, a leap day inside the span can only fall in the
        // start year; otherwise it can only fall in the end year.
        if(month < 3){
            year = startDay.get(Calendar.YEAR);
        }else{
            year = endDay.get(Calendar.YEAR);
        }
        /**
         * 计算出该年份是不是闰年
         */
        if (DateUtil.isLeapYear(year)){
            yearDays = 366;
        }

        /**
         *  结束日期+1分钟
         *  多加一分钟，解决结束日期时间 时分秒毫秒字段之间差异带来的问题。
         */
        endDay.add(Calendar.MINUTE, 1);
        // The added minute, matched by one minute in yearTime, lets an end at 23:59:59 count as a
        // full year. Example: 1 Jan 00:00 to 31 Dec 23:59:59 of a common year gives 365 days plus
        // 59 s against a limit of 365 days plus 60 s, so it passes. With yearFlag, the span may
        // fall short of the limit by at most one minute.
        long time = endDay.getTimeInMillis() -startDay.getTimeInMillis() ;
        long yearTime = DateUnit.DAY.getMillis()*yearDays + DateUnit.MINUTE.getMillis();

        //起止时间超出了一年（利用毫秒值计算）
        if(time > yearTime){
            return false;
        }else if(yearFlag){
            //起止时间没到一年的情况
            if(yearTime - time > DateUnit.MINUTE.getMillis())
                return false;
        }
        return true;
    }

    /**
     * 校验重复保单
     */
    private void validateIsRepeatDate(List<InsuredIdvDTO> insuredIdvDTOList) throws ApisBusinessException {
        // Each pair is compared once, the earlier entry against each later one, and the first
        // conflict throws.
        for (int i = 0; i < insuredIdvDTOList.size(); i++) {
            InsuredIdvDTO insuredIdvDTO = insuredIdvDTOList.get(i);
            for (int j = i+1; j < insuredIdvDTOList.size(); j++) {
                InsuredIdvDTO idvDTO = insuredIdvDTOList.get(j);
                //被保险人重复投保校验
                if (insuredIdvDTO.getItemNo() != idvDTO.getItemNo()
                        && insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())
                        && insuredIdvDTO.getEndDate().after(idvDTO.getStartDate())) {
                    // For different item numbers, an overlap means the earlier entry's end date is
                    // after the later entry's start date.
                    throw new ApisBusinessException("被保险人【" + insuredIdvDTO.getInsuredName() + "】有重复保险区间", ChannelErrorCodeEnum.ERR_C10111.getKey());
                }
                //同一险种重复投保校验
                if (insuredIdvDTO.getItemNo() == idvDTO.getItemNo()
                        && insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())) {
                    // The same person twice under one item number is rejected whatever the dates.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10420.getValue(), ChannelErrorCodeEnum.ERR_C10420.getKey());
                }
            }
        }
    }

    /**
     * 入参校验
     */
    public void  validateRquestGroup (StanderRequest standerRequest)throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO =standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        //按首个险种编码查询方案信息
        String planCode = quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // The ration main is looked up by the first item's goods code only. The checks below run
        // in this order, and the first exception stops the rest.
        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");
        //必填项校验
        validNull(standerRequest,apisPfpRationMain);
        //格式校验
        validFormatGroup(standerRequest,apisPfpRationMain);
        //险种校验
        validProductGroup(standerRequest,apisPfpRationMain);
        //京东用户校验
        validJdUser(standerRequest,apisPfpRationMain);
        //京东地址校验
        validJdAddr(standerRequest,apisPfpRationMain);


    }

}
