package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Validation routines for quote requests: JD user verification, pet underwriting
 * area and pet data checks, and image size measurement for uploaded pet pictures.
 */
@Component
public class QuotePriceValidate {

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * 【京东健康体验金校验】
     *
     * @param standerRequest
     * @throws ApisBusinessException
     */
    private void validJdUser(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {

        // 第一步，查询配置表-判断是否需要走【京东健康体验金校验】
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("verifyJdUser");
        apisChannelConfigsCondition.setRationCode(apisPfpRationMain.getRationCode());
        // When no "verifyJdUser" config exists for the ration code, the whole check is skipped.
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);

        MainDTO mainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // This is true only when the business type is exactly "underwrit". It decides whether a
        // non-JD insured is recorded or rejected.
        boolean flag = "underwrit".equals(standerRequest.getHeader().getBussinessType());

        if(ObjectUtil.isNotEmpty(apisChannelConfigs)) {

            QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

            List<InsuredIdvDTO> insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();

            if(ObjectUtil.isNotEmpty(insuredIdvDTOList) && insuredIdvDTOList.size() > 0) {

                for(InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    // 第二步、请求JD接口，返回判断结果
                    JdUserVerifyRequest jdUserVerifyRequest= JdUserVerifyRequest.builder().idNumber(insuredIdvDTO.getIdentifyNumber())
                            .authDays("90").build();
                    // One verification call is made per insured. The first failure stops the loop
                    // and leaves earlier insureds already updated.
                    JdUserVerifyResponse jdUserVerifyResponse = coreInsureApi.verifyJdUser(jdUserVerifyRequest);
                    // 第三步、响应数据对象为空，保险starter抛错
                    if(ObjectUtil.isEmpty(jdUserVerifyResponse)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10362.getValue(),ChannelErrorCodeEnum.ERR_C10362.getKey());
                    } else {
                        // 第四步，判断 京东策略结果状态码[0-非京东用户
                        if("N".equals(jdUserVerifyResponse.getResult().getStrategyResult())) {
                            // A non-JD insured is rejected outside underwriting. During
                            // underwriting it is flagged "N" instead.
                            if(flag) {
                                mainDTO.setJdUserVerifyFlag("0");
                                insuredIdvDTO.setPinFlag("N");
                            } else {
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10363.getValue(),ChannelErrorCodeEnum.ERR_C10363.getKey());
                            }
                        } else {
                            // 策略结果状态码[1-京东用户
                            // 设置标志
                            if(flag) {
                                // The main flag is rewritten for every insured, so after the loop
                                // it holds the result of the last insured.
                                mainDTO.setJdUserVerifyFlag("1");
                            }
                            // The pin flag is set to "Y" for a JD user in every business type.
                            // Only the main flag depends on underwriting.
                            insuredIdvDTO.setPinFlag("Y");
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验宠物承保区域
     * @param standerRequest
     * @throws ApisBusinessException
     */
    private void validPetUnderWritingArea(StanderRequest standerRequest) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        MainDTO mainDTO = quotePriceDTO.getMain();
        if (ObjectUtil.isNotEmpty(mainDTO) && "1".equals(mainDTO.getUnderWritingArea())) {
            // Field10 is required only when the underwriting area is "1". Any other value, or a
            // missing main, passes.
            if (StrUtil.isBlank(mainDTO.getField10())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10644.getValue(), ChannelErrorCodeEnum.ERR_C10644.getKey());
            }
        }
    }

    /**
     * 宠物险专用
     * 宠责产品 P010989
     * 宠医产品 P010998
     *
     * @param standerRequest
     * @param apisPfpRationMain
     */
    private void validPetData(StanderRequest standerRequest, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // Only these two product codes are validated. The area check runs first, so its error
        // takes precedence over the data checks.
        if ("P010989".equals(apisPfpRationMain.getProductCode())) {
            validPetUnderWritingArea(standerRequest);
            validPetLiabilityData(standerRequest);
        } else if ("P010998".equals(apisPfpRationMain.getProductCode())) {
            validPetUnderWritingArea(standerRequest);
            validPetMedicalData(standerRequest);
        }
    }

    /**
     * 宠物医疗报价数据校验
     * @param request
     * @throws ApisBusinessException
     */
    private void validPetMedicalData(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        // 保险对象
        if (!ObjectUtil.isEmpty(coverage) && !ObjectUtil.isEmpty(coverage.getItemList()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily().get(0)) ) {
            ItemMainDTO itemMainDTO = coverage.getItemList().get(0);
            ItemFamilyDTO itemFamilyDTO = itemMainDTO.getItemFamily().get(0);
            if (StringUtils.isBlank(itemFamilyDTO.getPetType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            // Birth only needs to be non-empty, so a whitespace-only value passes, unlike the
            // other required fields.
            if (StringUtils.isEmpty(itemFamilyDTO.getPetBirth())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10256.getValue(),  ChannelErrorCodeEnum.ERR_C10256.getKey());
            }
            if (StringUtils.isBlank(itemFamilyDTO.getPetSex())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10257.getValue(), ChannelErrorCodeEnum.ERR_C10257.getKey());
            }
            if (StringUtils.isBlank(itemFamilyDTO.getChipNo())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10258.getValue(), ChannelErrorCodeEnum.ERR_C10258.getKey());
            }

            // Pictures are optional for medical quotes. When they are present, at most 3 are
            // accepted.
            if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList()))  {
                List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
                if (petPicList.size() > 3) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10213.getValue().replace("##", "3"), ChannelErrorCodeEnum.ERR_C10213.getKey());
                }
                for (ImgMetaDTO p : petPicList){
                    // Pictures of type "URL-IMG" skip the format, content and size checks.
                    if ("URL-IMG".equals(p.getPetImgType())) {
                    } else {
                        if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName() + '.' + p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                        }
                        if (ObjectUtil.isNotEmpty(p.getFileContentWithBase64Encode())) {
                            float imageSize = imageSize(p.getFileContentWithBase64Encode());
                            // The limit is in the kilobytes returned by imageSize, so 3072 allows
                            // 3 MB of decoded content.
                            if (imageSize > 3072){
                                // The two replaceFirst calls fill the message's placeholders in
                                // order, first the file name and then the limit.
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10214.getValue().replaceFirst("##", p.getFileName() + '.' + p.getExtendName()).replaceFirst("##", "3072"), ChannelErrorCodeEnum.ERR_C10214.getKey());
                            }
                        }else{
                            // A picture that is not a URL must carry Base64 content.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【图片内容】"),  ChannelErrorCodeEnum.ERR_C10008.getKey());
                        }
                    }
                }
            }
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10448.getValue(), ChannelErrorCodeEnum.ERR_C10448.getKey());
        }
    }

    public float imageSize(String imageBase64Str){
        Integer equalIndex= imageBase64Str.indexOf("=");
        // Everything from the first '=' onward is dropped so that padding is not counted. A '=' at
        // position 0 is left in place.
        if(imageBase64Str.indexOf("=")>0)
        {
            imageBase64Str=imageBase64Str.substring(0,equalIndex);
        }
        Integer strLength = imageBase64Str.length();
        // Every 8 Base64 characters decode to 6 bytes, so this subtracts 2 per full group of 8 and
        // drops any partial group. For example, 4096 characters give 4096 - 512*2 = 3072 bytes,
        // which is 3.0 KB.
        Integer size = strLength - (strLength / 8) * 2;

        BigDecimal fileSize=new  BigDecimal(size);
        BigDecimal kilobyte=new  BigDecimal(1024);
        // The result is in kilobytes, truncated toward zero to one decimal place. For example,
        // 3071 bytes gives 2.9.
        return fileSize.divide(kilobyte,1,BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * 宠物责任报价数据校验
     * @param request
     * @throws ApisBusinessException
     */
    private void validPetLiabilityData(StanderRequest request) throws ApisBusinessException {
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        CoverageDTO coverage = quotePriceDTO.getCoverage();
        // A missing coverage, item or family raises the same C10212 as missing pictures.
        if (!ObjectUtil.isEmpty(coverage) && !ObjectUtil.isEmpty(coverage.getItemList()) && !ObjectUtil.isEmpty(coverage.getItemList().get(0).getItemFamily()) ) {
            ItemMainDTO itemMainDTO = coverage.getItemList().get(0);
            ItemFamilyDTO itemFamilyDTO = itemMainDTO.getItemFamily().get(0);
            if (StringUtils.isBlank(itemFamilyDTO.getPetType())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【宠物类型】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            // Liability quotes require at least one picture, but they do not limit the count or
            // check the size.
            if (ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody()) && ObjectUtil.isNotEmpty(request.getImgBatchUploadServiceRequest().getRequestBody().getImgList())) {
                List<ImgMetaDTO> petPicList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
                for (ImgMetaDTO p : petPicList){
                    if (StringUtils.isBlank(p.getExtendName()) || !p.getExtendName().matches(GeneralRegxs.PictureFormat)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10216.getValue().replace("##", p.getFileName()+'.'+p.getExtendName()), ChannelErrorCodeEnum.ERR_C10216.getKey());
                    }
                }
            } else {
               throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(),ChannelErrorCodeEnum.ERR_C10212.getKey());
            }
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10212.getValue(), ChannelErrorCodeEnum.ERR_C10212.getKey());
        }
    }
}
