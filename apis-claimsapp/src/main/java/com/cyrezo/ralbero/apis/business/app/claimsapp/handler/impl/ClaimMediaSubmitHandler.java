/*
 * Uploads the media of a claim to the image service and returns the service's result as a standard
 * response. When a claim transaction id is present, the request's business number is first
 * replaced by the registration number found for that id. For the "xcxml" flag, the first item's
 * extension is also appended to its file name. A batch upload request is then built from a head, a
 * business block and one metadata entry per media item. The URL and credentials come from the
 * "batchUploadFile" service settings. A missing business number, missing settings, a negative
 * status or an empty reply each end in an ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ClaimErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimDataCompletionApi;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClaimMediaSubmitHandler implements BusinessHandler {

    /**
     * Both loggers use this class's name: the default-type branch of the media loop writes through
     * logger, and every other message goes through log.
     */
    private static final Logger log = LoggerFactory.getLogger(ClaimMediaSubmitHandler.class);
    final Logger logger = LoggerFactory.getLogger(ClaimMediaSubmitHandler.class);
    @Autowired
    MediaUploadApi mediaUploadApi;
    @Autowired
    CoreClaimDataCompletionApi coreClaimDataCompletionApi;
    @Autowired
    CoreApiProperties coreApiProperties;
    @Autowired
    ApisBusinessService apisBusinessService;
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;


    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();

        if (StringUtils.isNotEmpty(request.getClaimMediaCommitRequest().getClaimTransactionId())) {
            // The registration number replaces bussNo only when the lookup returns something
            // non-empty; otherwise any bussNo already in the request is kept.
            String registNoByRequestId = apisBusiRequestRegistService.getRegistNoByRequestId(request.getClaimMediaCommitRequest().getClaimTransactionId());
            if (StringUtils.isNotEmpty(registNoByRequestId)) {
                request.getClaimMediaCommitRequest().setBussNo(registNoByRequestId);
            }
            if ("xcxml".equals(request.getClaimMediaCommitRequest().getXmlFlag())) {//此时extendName必传
                // Only the first media item is checked and renamed. Any other exception in this block is
                // reported as CL10004, including an empty or null media list from get(0).
                try {
                    if (StringUtils.isEmpty(request.getClaimMediaCommitRequest().getMediaList().get(0).getExtendName())) {
                        throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10003.getValue(), ClaimErrorCodeEnum.ERR_CL10003.getKey());
                    } else {
                        // The name is joined with a dot, so fileOrgName "photo" and extendName
                        // "jpg" give "photo.jpg"; a null fileOrgName gives "null.jpg" by Java
                        // string concatenation.
                        request.getClaimMediaCommitRequest().getMediaList().get(0).setFileOrgName(request.getClaimMediaCommitRequest().getMediaList().get(0).getFileOrgName() + "." + request.getClaimMediaCommitRequest().getMediaList().get(0).getExtendName());
                    }
                } catch (ApisBusinessException e) {
                    // Rethrown as is, so CL10003 is not turned into CL10004 by the catch-all
                    // below.
                    throw e;
                } catch (Exception e) {
                    throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10004.getValue(), ClaimErrorCodeEnum.ERR_CL10004.getKey());
                }

            }
            log.warn("流水号转报案号，用时 :{}", timer.intervalRestart());
        }

        // bussNo may come from the request itself or from the lookup above; without one, no upload
        // is attempted.
        if (StringUtils.isEmpty(request.getClaimMediaCommitRequest().getBussNo())) {
            throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10005.getValue(), ClaimErrorCodeEnum.ERR_CL10005.getKey());
        } else {
            // Restarts the timer so the upload timing logged later excludes the lookup phase.
            timer.intervalRestart();
            log.warn("本次上传请求业务号：{}", request.getClaimMediaCommitRequest().getBussNo());
            StanderResponse standerResponse = new StanderResponse();
            ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
            RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
            if (request.getHeader() != null) {
                request.getHeader();
                // The header's businessKey becomes the sequence number when present; otherwise a
                // random UUID is used.
                if (StringUtils.isNotEmpty(request.getHeader().getBusinessKey())) {
                    requestHeadDTO.setSeqNo(request.getHeader().getBusinessKey());
                }
            }
            if (StringUtils.isEmpty(requestHeadDTO.getSeqNo())) {
                // A UUID string has 36 characters; removing its four hyphens leaves a 32-character
                // hex sequence number.
                requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
            }
            requestHeadDTO.setRequestTime(new Date());
            requestHeadDTO.setOptComCode("apis");
            requestHeadDTO.setOptUserCode("apis");
            requestHeadDTO.setOptUserName("apis");
            imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);


            ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
            imgBusiDTO.setAppCode("CL");
            imgBusiDTO.setClassCode("CLA");
            imgBusiDTO.setBusinessNo(request.getClaimMediaCommitRequest().getBussNo());
            imgBusiDTO.setBusiComCode("apis");
            imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);

            // Takes the first linkNo that is not null in list order, so items with null, "L2" and
            // "L3" give "L2". An empty string is not filtered out and can still be chosen.
            Optional<String> linkId = request.getClaimMediaCommitRequest().getMediaList().stream()
                    .map(ClaimMedia::getLinkNo)
                    .filter(Objects::nonNull)
                    .findFirst();
            if (linkId.isPresent()) {
                // The link number is set only when some item has one; otherwise it is left unset.
                imgBatchUploadRequestDTO.getBusiDto().setLinkNo(linkId.get());
            }

            List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
            for (ClaimMedia m : request.getClaimMediaCommitRequest().getMediaList()) {
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                imgBatchUploadMetaDTO.setBase64FileContent(m.getBase64FileContent());
                imgBatchUploadMetaDTO.setFileURL(m.getFileUrl());
                // A null isCovered flag is sent as false.
                imgBatchUploadMetaDTO.setCovered(m.getIsCovered() == null ? false : m.getIsCovered());
                imgBatchUploadMetaDTO.setFileOrgName(m.getFileOrgName());
                log.warn("请求文件的名称：{}", m.getFileOrgName());
                imgBatchUploadMetaDTO.setShootModel(m.getShootModel());
                imgBatchUploadMetaDTO.setShootTime(m.getShootTime());
                // Wrapping happens only when both the type and the name are non-empty and the type
                // is not "99930"; any other case gets the default type and name.
                if (!StringUtils.isEmpty(m.getImgType())
                        && !StringUtils.isEmpty(m.getImgTypeName())
                        && !"99930".equals(m.getImgType())) {
                    //判断入参是否符合要求，如果不符合则 不加  |   | 如果符合则追加到 前后
                    imgBatchUploadMetaDTO.setImgType(
                            ObjectUtil.isNotEmpty(m.getImgType()) && !m.getImgType().startsWith("|") && !m.getImgType().endsWith("|") ? "|" + m.getImgType() + "|" : m.getImgType()
                    );
                    imgBatchUploadMetaDTO.setImgTypeName(
                            ObjectUtil.isNotEmpty(m.getImgTypeName()) && !m.getImgTypeName().startsWith("|") && !m.getImgTypeName().endsWith("|") ? "|" + m.getImgTypeName() + "|" : m.getImgTypeName()
                    );
                } else {
                    logger.warn("未传入理赔单证类型和理赔单证名称！已经设置为默认的其它类型");
                    imgBatchUploadMetaDTO.setImgType("|999|");
                    imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                }
                // Metadata entries keep the same order as the media list.
                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
            }

            imgBatchUploadRequestDTO.setUploadMetas(uploadMetaDTOList);

            // The settings are checked only after the whole request is built, but before any
            // remote call, so missing settings fail with CL10006 without contacting the service.
            Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties("batchUploadFile");
            if (!properties.isPresent()) {
                throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10006.getValue(), ClaimErrorCodeEnum.ERR_CL10006.getKey());
            }
            // The credentials go into the head object already attached to the upload request, so
            // they travel with the call.
            requestHeadDTO.setConsumerID(properties.get().getUser());
            requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
            if (null != request.getClaimMediaCommitRequest().getBussNo()) {
                log.warn("资料上传案件号：{}", request.getClaimMediaCommitRequest().getBussNo());
            }
            ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(properties.get().getUrl(), imgBatchUploadRequestDTO, null);

            if (null != request.getClaimMediaCommitRequest().getBussNo()) {
                log.warn("案件号为: {}, 影像系统返回报文：{}", request.getClaimMediaCommitRequest().getBussNo(), responseDTO);
            } else {
                log.warn("影像系统返回报文：{}", responseDTO);
            }

            log.warn("访问影像上传接口，用时 :{}", timer.intervalRestart());

            // 替换返回的图片节点信息
            if (responseDTO != null && responseDTO.getImgNodes() != null) {
                // The nodes are mirrored into imgNodeList, and size is set to their count, so
                // three returned nodes give a size of 3.
                responseDTO.setImgNodeList(responseDTO.getImgNodes());
                responseDTO.setSize(responseDTO.getImgNodes().size());
            }

            if (responseDTO != null && responseDTO.getHeadDto() != null) {
                // Any status of zero or above counts as success. The response echoes the request's
                // header, which may be null, and carries the service result.
                if (responseDTO.getHeadDto().getStatus() >= 0) {
                    standerResponse.setHeader(request.getHeader());
                    standerResponse.setClaimMediaCommitResult(responseDTO);
                } else {
                    // The service's own error message is prefixed with a fixed text, and its error
                    // code is passed through.
                    throw new ApisBusinessException("影像系统调用失败：" + responseDTO.getHeadDto().getErrorMessage() , responseDTO.getHeadDto().getErrorCode());
                }
            } else {
                // A null reply or a reply without a head is reported as CL10007.
                throw new ApisBusinessException(ClaimErrorCodeEnum.ERR_CL10007.getValue(), ClaimErrorCodeEnum.ERR_CL10007.getKey());
            }
            return standerResponse;
        }
    }

}
