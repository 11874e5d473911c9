/*
 * Uploads claim material to the image system and queries stored images by business number. The
 * async entry takes the file list from a supplement request. For each file it downloads the
 * content as Base64 and maps the section type to an image type code and name through the channel
 * code table. It then puts that one file as the only entry in the request's image list and calls
 * imgBatchUpload. imgBatchUpload builds the image system request from that list, so the list must
 * be set before the call. It checks the reply and stores it as a request message log. getImageDown
 * posts a query to one of two configured URLs and returns the reply body, or null.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.DocCodeAndName;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemBaseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeMaterialService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 保单理赔影像上传工具
 *
 */
@Component
public class ClaimMediaUploadUtil {
    private Logger log = LoggerFactory.getLogger(ClaimMediaUploadUtil.class);
    /**
     * Client that posts the assembled batch to the configured upload URL.
     */
    @Autowired
    MediaUploadApi mediaUploadApi;

    /**
     * Holds the URL, user and password stored under the batchUploadFile service key.
     */
    @Autowired
    CoreApiProperties coreApiProperties;

    /**
     * Stores the serialized upload reply.
     */
    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    /**
     * Supplies the JSON converter used to serialize the upload reply for the log.
     */
    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;

    @Autowired
    ApisBusiGuaranteeMaterialService apisBusiGuaranteeMaterialService;

    /**
     * Queried twice per file: once to map the section type to a value, once to find that value's
     * description.
     */
    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;

    @Autowired
    private DocCodeAndName docCodeAndName;

    /**
     * Decides whether the query password is encrypted and builds the matching request head.
     */
    @Autowired
    private ImageUtils imageUtils;

    /**
     * Key under which the upload service's URL and credentials are looked up.
     */
    private final String SER_PROPERTIES_BATCH_UPLOAD_FILE = "batchUploadFile";

    /**
     * Image type used when a section type has no mapped value.
     */
    private static String defaultImageCode = "999";

    /**
     * Query URL used when the password is not encrypted.
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;

    /**
     * Query URL used when the password is encrypted.
     */
    @Value("${ePolicy.down.newUrl}")
    private String ePolicyDownNewUrl;


    @Autowired
    private RestTemplate restTemplate;

    /**
     * Runs on the imgBatchUploadExecutor pool when called through the Spring bean, so the caller
     * returns at once. Every failure is caught and logged, so nothing reaches the caller.
     */
    @Async("imgBatchUploadExecutor")
    public void syncUploadGuaranteeMaterial(StanderRequest request) throws ApisBusinessException {
        try {
            beforeGuaranteeMaterialUploadProcess(request);
        }catch (Exception e){
            log.error("水滴理赔上传资料失败，{}", e);
        }
    }

    /**
     * A file that fails to download, has no type description, or is refused by the image system is
     * skipped while later files go on. Any other runtime exception ends the loop.
     */
    private void beforeGuaranteeMaterialUploadProcess(StanderRequest request) throws ApisBusinessException {


        // A missing supplement request, body or list throws here and is caught by the async
        // wrapper, so no file is processed.
        List<SDCollectInfoDTO> sdCollectInfodtos = request.getSdInforSupplementServiceRequest().getBody().getCollectInfoList();
        for (SDCollectInfoDTO sdCollectInfoDTO : sdCollectInfodtos) {
            String base64Str = OkHttpUtils.getBase64EncodeByUrl(sdCollectInfoDTO.getSectionUrl());
            log.warn("水滴理赔下载文件，文件名:{}",sdCollectInfoDTO.getSectionName()) ;
            // An empty Base64 result counts as a failed download, and both the name and the URL
            // are logged.
            if (StringUtils.isEmpty(base64Str)) {
                log.error("水滴理赔下载文件失败,文件名:{}", sdCollectInfoDTO.getSectionName());
                log.error("水滴理赔下载文件失败,url:{}", sdCollectInfoDTO.getSectionUrl());
                continue;
            }
            //获取映射类型
            String value = apisChannelCodeMapper.getValue("sdClaimMediatype", sdCollectInfoDTO.getSectionType());
            // An unmapped section type falls back to the default image code instead of skipping
            // the file.
            if (StringUtils.isEmpty(value)) {
                value = defaultImageCode;
            }
            // Looks up the rows with this code and value to get the description; when several rows
            // match, the first one's description is used.
            QueryWrapper<ApisChannelCode> qw = new QueryWrapper();
            qw.eq("code", "sdClaimMediatype");
            qw.eq("value", value);
            List<ApisChannelCode> apisBusiInforSuppleLogList = apisChannelCodeMapper.selectList(qw);

            String valueDesc = ObjectUtil.isNotEmpty(apisBusiInforSuppleLogList) ? apisBusiInforSuppleLogList.get(0).getValueDesc() : null;

            // Within this method the value is never empty after the fallback above, so a missing
            // description is what skips a file here.
            if (StringUtils.isEmpty(value) || StringUtils.isEmpty(valueDesc)) {
                log.error("水滴理赔没找到影像映射类型，文件名:"+sdCollectInfoDTO.getSectionName());
                continue;
            }

            ImgMetaDTO imgMetaDTO =  ImgMetaDTO.builder()
            .fileOrgName(sdCollectInfoDTO.getSectionName())
            .imgType(value)
            .imgTypeName(valueDesc)
            .fileContentWithBase64Encode(base64Str)
            .build();

            // The request's image list is replaced on each pass, so each upload carries exactly
            // this one file. After the loop, the list holds only the last file that got this far.
            List<ImgMetaDTO> tarList = new ArrayList<>();
            tarList.add(imgMetaDTO);
            request.getImgBatchUploadServiceRequest().getRequestBody().setImgList(tarList);

            try {
                // The supplement's report number becomes the image system business number for
                // every file.
                imgBatchUpload(request, request.getSdInforSupplementServiceRequest().getBody().getRegistNo());
            } catch (ApisBusinessException e) {
                log.error("水滴理赔上传文件失败,文件名:{}", sdCollectInfoDTO.getSectionName(), e);
            }
        }
    }

    /**
     * Returns the extension with its dot, taken from the part before any query string. For
     * example, "x/a.pdf?t=1" gives ".pdf". A URL with no dot in that part makes substring throw.
     */
    private String getExtNameByUrl(String fileUrl) {
        int index = fileUrl.lastIndexOf("?");
        String extendName;
        if (index == -1) {
            extendName = fileUrl.substring(fileUrl.lastIndexOf("."));
        } else {
            String path = fileUrl.substring(0, index);
            extendName = path.substring(path.lastIndexOf("."));
        }
        return extendName;
    }

    /**
     * 功能描述：影像上传
     *
     * @param request 标准请求
     * @param businessNo 业务号
     * @return ClaimMediaCommitResult
     */
    public ClaimMediaCommitResult imgBatchUpload(StanderRequest request, String businessNo)throws ApisBusinessException {
        long startTime = System.currentTimeMillis();

        // Without upload configuration, the method fails before building or sending anything.
        Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties(SER_PROPERTIES_BATCH_UPLOAD_FILE);
        if (!properties.isPresent()) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80001.getValue(),ErrorBisCodeEnum.ERR_B80001.getKey());
        }
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = imgBatchUploadRequestBeforeProcess(request, properties, businessNo);

        // The URL comes from the same configuration whose user and password were put into the
        // request head.
        ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(properties.get().getUrl(), imgBatchUploadRequestDTO, null);

        // An absent reply or reply head is treated as a failed call.
        if (ObjectUtil.isEmpty(responseDTO) || ObjectUtil.isEmpty(responseDTO.getHeadDto())) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(),ErrorBisCodeEnum.ERR_B80002.getKey());
        }
        // Only a negative status is a failure; zero and positive statuses go on to logging.
        if (responseDTO.getHeadDto().getStatus() < 0) {
            throw new ApisBusinessException("影像系统调用失败："+responseDTO.getHeadDto().getErrorMessage(), responseDTO.getHeadDto().getErrorCode());
        }
        ImgBatchUploadServiceResponse imgBatchUploadResponse = ImgBatchUploadServiceResponse.builder().build();
        imgBatchUploadResponse.setImgNodes(responseDTO.getImgNodes());

        // The node count is used only for the log; a null list leaves it at 0 instead of failing.
        int successSize = 0;
        try {
            successSize = responseDTO.getImgNodeList().size();
        }catch (NullPointerException e){
            log.warn("影像返回的nodeList为空");
        }
        log.warn("影像系统调用响应报文成功数:{}" ,successSize);
        // A failure to save the log throws ERR_C10006 even though the image system already
        // accepted the upload.
        insertImgBatchUploadLog(request, responseDTO);
        return responseDTO;


    }

    /**
     * 大麦影像上传启动流程
     *
     * @param request
     * @param properties
     * @return 返回类型
     */
    private ImgBatchUploadRequestDTO imgBatchUploadRequestBeforeProcess(StanderRequest request, Optional<CoreApiServProperties> properties, String businessNo) {
        // Each call gets a fresh sequence number, a UUID with its dashes removed (32 hex
        // characters), and the current time.
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        RequestHeadDTO requestHeadDTO = new RequestHeadDTO();
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
        requestHeadDTO.setRequestTime(new Date());
        requestHeadDTO.setOptComCode("apis");
        requestHeadDTO.setOptUserCode("apis");
        requestHeadDTO.setOptUserName("apis");
        imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);

        //业务数据
        ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
        // The app and class codes are fixed; only the business number changes per call.
        imgBusiDTO.setAppCode("CL");
        imgBusiDTO.setClassCode("CLA");
        imgBusiDTO.setBusinessNo(businessNo);
        imgBusiDTO.setBusiComCode("apis");
        imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);

        //图片数据组装
        List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(request);
        imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);

        // properties.get() is safe here only because imgBatchUpload checks that the configuration
        // is present first.
        requestHeadDTO.setConsumerID(properties.get().getUser());
        requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
        return imgBatchUploadRequestDTO;
    }

    /**
     * 功能描述 组装水滴转移来的图片数据
     *
     * @param request 标准请求
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(StanderRequest request) {
        // Always returns a list. If any image throws, the error is logged and the images built so
        // far are returned, so a short or empty list can still be uploaded.
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        try {
            log.warn("进入组装图片方法");
            // A null image list throws inside the try, which gives an empty result.
            List<ImgMetaDTO> imgMetaList = request.getImgBatchUploadServiceRequest().getRequestBody().getImgList();
            int i = 0;
            for (ImgMetaDTO imgMeta : imgMetaList) {
                // The counter only numbers log lines.
                log.warn("进入循环{}", i++);
                //实例化
                ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
                //文件内容，Base64数据
                imgBatchUploadMetaDTO.setBase64FileContent(imgMeta.getFileContentWithBase64Encode());
                //文件URL路径
                imgBatchUploadMetaDTO.setFileURL(imgMeta.getFileUrl());
                // 是否覆盖
                if (ObjectUtil.isEmpty(imgMeta.getIsCovered())) {
                    // Covering an existing file defaults to true when the flag is absent.
                    imgBatchUploadMetaDTO.setCovered(true);
                } else {
                    imgBatchUploadMetaDTO.setCovered(imgMeta.getIsCovered());
                }

                //原文件名称
                if (ObjectUtil.isEmpty(imgMeta.getFileOrgName())) {
                    // Without an original name, the name is built only when both parts exist. For
                    // example, "scan" and "pdf" give "scan.pdf"; otherwise the name stays unset.
                    if (ObjectUtil.isNotEmpty(imgMeta.getFileName()) && ObjectUtil.isNotEmpty(imgMeta.getExtendName())) {
                        imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileName() + "." + imgMeta.getExtendName());
                    }
                } else {
                    imgBatchUploadMetaDTO.setFileOrgName(imgMeta.getFileOrgName());
                }

                //图片类型  为空则 传999 其他
                if (ObjectUtil.isEmpty(imgMeta.getImgType())) {
                    // Type codes are wrapped in pipes, so "A" is sent as "|A|". A missing type is
                    // sent as "|999|".
                    imgBatchUploadMetaDTO.setImgType("|999|");
                } else {
                    imgBatchUploadMetaDTO.setImgType("|" + imgMeta.getImgType() + "|");
                }

                //图片类型名称  为空则 传其他
                if (ObjectUtil.isEmpty(imgMeta.getImgTypeName())) {
                    // The type name is wrapped the same way, with a fixed name used when it is
                    // absent.
                    imgBatchUploadMetaDTO.setImgTypeName("|其他|");
                } else {
                    imgBatchUploadMetaDTO.setImgTypeName("|" + imgMeta.getImgTypeName() + "|");
                }

                uploadMetaDTOList.add(imgBatchUploadMetaDTO);
            }
        } catch (Exception e) {
            log.error("异常", e);
        }

        return uploadMetaDTOList;
    }

    /**
     * 功能描述 记录影像上传影像系统返回报文成功的
     *
     * @param request
     * @param responseDTO
     */
    public void insertImgBatchUploadLog(StanderRequest request, ClaimMediaCommitResult responseDTO) throws ApisBusinessException {

        // The order number is read outside the try, so a missing service request throws a plain
        // exception here instead of ERR_C10006.
        String orderNo = request.getImgBatchUploadServiceRequest().getRequestBody().getOrderNo();
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = "imgBatchUpload";
            // The whole reply, node list included, is stored as the log content.
            String bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            // The log creator is the user code from the request header.
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            //保存日志
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            this.log.error("记录影像上传报文时出错，订单号：{}", orderNo, e);
            // Any serialization or save error is logged with the order number and replaced by
            // ERR_C10006.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * Never throws: a transport, parse or empty-body failure is logged and gives null, so callers
     * must check for null.
     */
    public ImageQueryDownResponseDTO getImageDown(String businessNo) {
        ImageQueryDownRequest imageQueryDownRequest = new ImageQueryDownRequest();
        ImageQueryDownRequestDTO requestDto = new ImageQueryDownRequestDTO();

        //业务数据
        ImageSystemBaseDTO baseData = new ImageSystemBaseDTO();
        // Fixed query identity sent with every request, whatever the business number.
        baseData.setComCode("000000");// 电子保单验真公共账户
        baseData.setNetType("http.inner");
        baseData.setOperator("test001");// 电子保单验真公共账户
        baseData.setOperatorName("查询人员");
        baseData.setOperatorRole("CLA_R01");// 理赔

        //业务节点
        ImageSystemMetaDTO metaData = new ImageSystemMetaDTO();
        // The app and class codes match the ones used for uploads, so a query with the same
        // business number targets those uploads.
        metaData.setAppCode("CL");// 理赔
        metaData.setClassCode("CLA");// 理赔
        metaData.setBusinessNo(businessNo);

        requestDto.setBaseData(baseData);
        requestDto.setMetaData(metaData);

        //请求报文头
        boolean encFlag = imageUtils.imgConsumerPwdEncFlag();
        imageQueryDownRequest.setRequestHead(imageUtils.initImageRequestHead(encFlag));
        imageQueryDownRequest.setRequestBody(requestDto);

        String apiUrl = encFlag?ePolicyDownNewUrl:ePolicyDownUrl;

        // This copy is built only for the log; the body below is serialized again.
        String jsonData = JSONObject.toJSONString(imageQueryDownRequest);
        log.warn("请求下载影像参数：{}", jsonData);
        try {
            // A new client is created on every call.
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(imageQueryDownRequest));
            Request okRequest = new Request.Builder().url(apiUrl).post(requestBody).build();
            Response okResponse = okHttpClient.newCall(okRequest).execute();
            String responseStr = okResponse.body().string();
            ImageQueryDownResponse response = JSON.parseObject(responseStr, ImageQueryDownResponse.class);
            log.warn("理赔影像资料查询返回：{}", responseStr);
            // A reply with no body is logged and falls through to the null return.
            if (response == null || response.getResponseBody() == null) {
                log.error("影像下载返回错误，{}", JSON.toJSONString(response));
            } else {
                return response.getResponseBody();
            }
        } catch (Exception e) {
            // Network and parse errors also end in the null return below.
            log.error("调用影像查询下载异常,", e);
        }
        return null;
    }
}
