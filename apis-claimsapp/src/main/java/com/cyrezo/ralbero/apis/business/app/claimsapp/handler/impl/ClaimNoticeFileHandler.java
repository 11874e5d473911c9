/*
 * Builds download links for claim notice documents and serves those downloads. claimNoticeQuery
 * first fetches the claim's paid-document list through queryNoticeFileList. It then asks the core
 * print endpoint about each candidate document and keeps only those whose reply body is longer
 * than 1000 bytes. For each kept document it serializes the core request, AES-encrypts it with the
 * configured key and appends the hex text to an inner or outer execute URL, chosen per user.
 * claimNoticeFileDown reverses that encryption and streams the core reply as a PDF, while
 * claimImageJpgDown hex-decodes a URL and relays a file only from one of the two configured image
 * hosts.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileCoreRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileCoreRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ReportVo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileQueryInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileQueryInfoVo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ClaimNoticeFileHandler {
    private static final Logger log = LoggerFactory.getLogger(ClaimNoticeFileHandler.class);

    /**
     * Core print endpoint. It serves both as the probe that decides whether a document exists (by
     * reply size) and as the source of the file bytes in claimNoticeFileDown.
     */
    @Value("${claim.noticeFile.down.coreUrl}")
    private String claimNoticeFileRequestCoreUrl;
    /**
     * Inner-network prefix of the download link, used only for users listed in the
     * ClaimNoticeFileDownLanUrlUser channel config.
     */
    @Value("${claim.noticeFile.interface.executeUrl}")
    private String claimNoticeFileInterfaceExecuteUrl;
    /**
     * Outer-network prefix of the download link, the default for every other user.
     */
    @Value("${claim.noticeFile.interface.outerExecuteUrl}")
    private String claimNoticeFileInterfaceOuterExecuteUrl;

    /**
     * 理赔单证AES密钥
     */
    @Value("${claim.noticeFile.aesKey}")
    private String aesKey;

    /**
     * Looked up on each link build to read the ClaimNoticeFileDownLanUrlUser config value, so a
     * change to that config applies without a restart.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * List-query endpoint used by queryNoticeFileList to get the claim's paid documents.
     */
    @Value("${claim.noticeFile.down.queryUrl}")
    private String queryUrl;

    /**
     * 影像系统地址，理赔图片下载只取其主机上的文件
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;
    /**
     * Second allowed image host. claimImageJpgDown accepts a decoded URL whose host and port match
     * either this URL or ePolicyDownUrl.
     */
    @Value("${ePolicy.down.newUrl}")
    private String ePolicyDownNewUrl;



    /**
     * 查询该赔案下面所有单证信息并生成下载地址
     *
     * @param standerRequest 请求数据
     * @return 解析返回对象
     */
    public StanderResponse claimNoticeQuery(StanderRequest standerRequest) {
        // Collects one entry per document that passed the size probe. It stays empty, never null,
        // when nothing passes, so the response always carries a list.
        List<ClaimNoticeFileInfoDTO> list = new ArrayList<>();
        // Called on every path, but its result is read only by the two branches where the request
        // has no print type. It may be null, and both readers guard for that.
        ClaimNoticeFileQueryInfoResponse claimNoticeFileQueryInfoResponse = queryNoticeFileList(standerRequest);
        String url = claimNoticeFileRequestCoreUrl;
        log.warn("理赔单证信息查询，调用核心接口地址：{}", url);
        // Three paths: a file group type without a print type probes every paid document; a print
        // type probes just that type; no print type at all probes every paid document and then the
        // REJECT notice.
        if (StrUtil.isNotEmpty(standerRequest.getClaimNoticeFileServiceRequest().getBody().getFileGroupType())
                && StrUtil.isEmpty(standerRequest.getClaimNoticeFileServiceRequest().getBody().getPrintType())) {
            ClaimNoticeFileQueryInfoDTO claimNoticeFileQueryInfoDTO = claimNoticeFileQueryInfoResponse == null ? null : claimNoticeFileQueryInfoResponse.getBody();
            if (claimNoticeFileQueryInfoDTO != null && claimNoticeFileQueryInfoDTO.getPaid() != null && claimNoticeFileQueryInfoDTO.getPaid().size() > 0) {
                // Each paid item becomes its own core request with the caller's head. Items that
                // fail the probe or throw map to null and are filtered out, so one bad item does
                // not drop the others.
                list = claimNoticeFileQueryInfoDTO.getPaid().stream().map(item -> {
                    ClaimNoticeFileInfoDTO claimNoticeFileInfoDTO = null;
                    try {
                        ReportVo rv = new ReportVo();
                        rv.setPrintType(item.getPrintType());
                        rv.setClaimNo(item.getClaimNo());
                        ClaimNoticeFileCoreRequestDTO claimNoticeFileCoreRequestDTO = new ClaimNoticeFileCoreRequestDTO();
                        claimNoticeFileCoreRequestDTO.setReportVo(rv);
                        ClaimNoticeFileCoreRequest claimNoticeFileCoreRequest = new ClaimNoticeFileCoreRequest();
                        claimNoticeFileCoreRequest.setBody(claimNoticeFileCoreRequestDTO);
                        claimNoticeFileCoreRequest.setHead(standerRequest.getClaimNoticeFileServiceRequest().getHead());
                        OkHttpClient okHttpClient = new OkHttpClient();
                        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                        String paramsStr = JSON.toJSONString(claimNoticeFileCoreRequest);
                        RequestBody requestbody = RequestBody.create(mediaType, paramsStr);
                        Request req = new Request.Builder().post(requestbody).url(url).build();
                        Response response = okHttpClient.newCall(req).execute();
                        // A reply body of 1000 bytes or less counts as "no document". For example,
                        // a 300-byte body is skipped, while a 40000-byte PDF yields an entry of
                        // type "02". Reading the body with bytes() consumes it, so the same
                        // response cannot be read again.
                        if (response.isSuccessful() && response.body().bytes().length > 1000) {
                            claimNoticeFileInfoDTO = ClaimNoticeFileInfoDTO.builder().build();
                            claimNoticeFileInfoDTO.setDocumentType("02");
                            // The link encodes the exact request used for the probe, so
                            // claimNoticeFileDown later replays the same print type and claim
                            // number.
                            String documentUrl = wrapClaimNoticeFileDownUrl(claimNoticeFileCoreRequest);
                            claimNoticeFileInfoDTO.setDocumentUrl(documentUrl);
                        }
                        response.close();
                    } catch (IOException e) {
                        log.error("error:", e);
                    }
                    return claimNoticeFileInfoDTO;
                }).filter(Objects::nonNull).collect(Collectors.toList());
            }
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
            RequestBody requestbody;
            Request req;
            // Holds whether the last core call returned a 2xx status. Together with bytes it
            // decides whether an entry is added.
            Boolean callFlag = false;
            byte[] bytes = {};
            ClaimNoticeFileServiceRequestDTO claimNoticeFileServiceRequestDTO = standerRequest.getClaimNoticeFileServiceRequest().getBody();
            ClaimNoticeFileCoreRequestDTO claimNoticeFileCoreRequestDTO = new ClaimNoticeFileCoreRequestDTO();
            ReportVo reportVo = new ReportVo();
            reportVo.setClaimNo(claimNoticeFileServiceRequestDTO.getClaimNo());
            reportVo.setPrintType(claimNoticeFileServiceRequestDTO.getPrintType());
            claimNoticeFileCoreRequestDTO.setReportVo(reportVo);
            ClaimNoticeFileCoreRequest claimNoticeFileCoreRequest = new ClaimNoticeFileCoreRequest();
            claimNoticeFileCoreRequest.setHead(standerRequest.getClaimNoticeFileServiceRequest().getHead());
            claimNoticeFileCoreRequest.setBody(claimNoticeFileCoreRequestDTO);
            // A caller-supplied print type means a single probe for that type, with no loop over
            // the paid list.
            if (StrUtil.isNotEmpty(claimNoticeFileServiceRequestDTO.getPrintType())) {
                String paramsStr = JSON.toJSONString(claimNoticeFileCoreRequest);
                requestbody = RequestBody.create(mediaType, paramsStr);
                req = new Request.Builder().post(requestbody).url(url).build();
                try {
                    Response response = okHttpClient.newCall(req).execute();
                    bytes = response.body().bytes();
                    callFlag = response.isSuccessful();
                    if (callFlag && bytes.length > 1000) {
                        log.warn("理赔单证信息查询,调用类型：{}", claimNoticeFileServiceRequestDTO.getPrintType());
                        ClaimNoticeFileInfoDTO claimNoticeFileInfoDTO = ClaimNoticeFileInfoDTO.builder().build();
                        // The document type is taken from ClaimNoticeFileInfoDTO.documentTypeMap
                        // keyed by the print type, not fixed to "02" as in the paid-document
                        // loops.
                        claimNoticeFileInfoDTO.setDocumentType(ClaimNoticeFileInfoDTO.documentTypeMap.get(claimNoticeFileServiceRequestDTO.getPrintType()));
                        String documentUrl = wrapClaimNoticeFileDownUrl(claimNoticeFileCoreRequest);
                        claimNoticeFileInfoDTO.setDocumentUrl(documentUrl);
                        list.add(claimNoticeFileInfoDTO);
                    }
                } catch (IOException e) {
                    log.error("error:", e);
                }
            } else {
                // These are reassigned on every loop pass and again for the REJECT call, so a
                // single client and media type serve all requests in this branch.
                String paramsStr = "";
                requestbody = null;
                req = null;
                ClaimNoticeFileQueryInfoDTO claimNoticeFileQueryInfoDTO = claimNoticeFileQueryInfoResponse == null ? null : claimNoticeFileQueryInfoResponse.getBody();
                if (claimNoticeFileQueryInfoDTO != null && claimNoticeFileQueryInfoDTO.getPaid() != null && claimNoticeFileQueryInfoDTO.getPaid().size() > 0) {
                    for (ClaimNoticeFileQueryInfoVo item : claimNoticeFileQueryInfoDTO.getPaid()) {
                        ClaimNoticeFileInfoDTO claimNoticeFileInfoDTO = null;
                        try {
                            ReportVo rv = new ReportVo();
                            rv.setPrintType(item.getPrintType());
                            rv.setClaimNo(item.getClaimNo());
                            // Unlike the file-group branch, this loop also puts the item's
                            // compensation number into the request, and so into its encrypted
                            // link.
                            rv.setCompensateNo(item.getCompensateNo());
                            ClaimNoticeFileCoreRequestDTO paidCoreRequestDTO = new ClaimNoticeFileCoreRequestDTO();
                            paidCoreRequestDTO.setReportVo(rv);
                            ClaimNoticeFileCoreRequest paidCoreRequest = new ClaimNoticeFileCoreRequest();
                            paidCoreRequest.setBody(paidCoreRequestDTO);
                            paidCoreRequest.setHead(standerRequest.getClaimNoticeFileServiceRequest().getHead());
                            paramsStr = JSON.toJSONString(paidCoreRequest);
                            log.warn("理赔单证信息查询，调用核心接口地址:{}", paramsStr);
                            requestbody = RequestBody.create(mediaType, paramsStr);
                            req = new Request.Builder().post(requestbody).url(url).build();
                            Response response = okHttpClient.newCall(req).execute();
                            if (response.isSuccessful() && response.body().bytes().length > 1000) {
                                claimNoticeFileInfoDTO = ClaimNoticeFileInfoDTO.builder().build();
                                claimNoticeFileInfoDTO.setDocumentType("02");
                                String documentUrl = wrapClaimNoticeFileDownUrl(paidCoreRequest);
                                claimNoticeFileInfoDTO.setDocumentUrl(documentUrl);
                            }
                            response.close();
                        } catch (IOException e) {
                            log.error("error:", e);
                        }
                        // Entries are appended in paid-list order, and the REJECT entry, if any,
                        // comes after them.
                        if (claimNoticeFileInfoDTO != null) {
                            list.add(claimNoticeFileInfoDTO);
                        }
                    }
                }
                // This reuses the request built from the caller's body, whose print type was empty
                // on this path, and overwrites it with REJECT. The same object is then encrypted
                // into the link, so the download replays the REJECT print.
                claimNoticeFileCoreRequest.getBody().getReportVo().setPrintType("REJECT");
                log.warn("理赔单证列表查询接口，请求：{}", JSON.toJSONString(claimNoticeFileCoreRequest));
                requestbody = RequestBody.create(mediaType, JSON.toJSONString(claimNoticeFileCoreRequest));
                req = new Request.Builder().post(requestbody).url(url).build();
                try {
                    Response response = okHttpClient.newCall(req).execute();
                    bytes = response.body().bytes();
                    callFlag = response.isSuccessful();
                    // The same size rule as the paid loop applies: a 2xx reply over 1000 bytes
                    // adds an entry typed by documentTypeMap.get("REJECT").
                    if (callFlag && bytes.length > 1000) {
                        log.warn("理赔单证信息查询,调用类型：REJECT");
                        ClaimNoticeFileInfoDTO claimNoticeFileInfoDTO = ClaimNoticeFileInfoDTO.builder().build();
                        claimNoticeFileInfoDTO.setDocumentType(ClaimNoticeFileInfoDTO.documentTypeMap.get("REJECT"));
                        String documentUrl = wrapClaimNoticeFileDownUrl(claimNoticeFileCoreRequest);
                        claimNoticeFileInfoDTO.setDocumentUrl(documentUrl);
                        list.add(claimNoticeFileInfoDTO);
                    }
                } catch (IOException e) {
                    log.error("error:", e);
                }
            }
        }

        StanderResponse standerResponse = new StanderResponse();
        ClaimNoticeFileServiceResponse claimNoticeFileServiceResponse = new ClaimNoticeFileServiceResponse();
        claimNoticeFileServiceResponse.setBody(ClaimNoticeFileServiceResponseDTO.builder().documentList(list).build());

        // The caller's header is echoed unchanged. The body carries only the document list, with
        // no separate success flag, so an empty list is the only sign that nothing was found.
        standerResponse.setHeader(standerRequest.getHeader());
        standerResponse.setClaimNoticeFileServiceResponse(claimNoticeFileServiceResponse);

        return standerResponse;
    }

    /**
     * 将参数AES加密后拼接为单证下载地址进行返回
     *
     * @param claimNoticeFileCoreRequest 需要加密的单证核心接口参数
     * @return 单证下载地址
     */
    private String wrapClaimNoticeFileDownUrl(ClaimNoticeFileCoreRequest claimNoticeFileCoreRequest) {
        // Falls back to an empty string if serializing or encrypting fails, so callers still get
        // an entry, with an empty URL.
        String url = "";
        try {
            String paramsStr = JSON.toJSONString(claimNoticeFileCoreRequest);
            // aesKey's bytes serve as both key and IV, so claimNoticeFileDown must build the
            // cipher the same way to decrypt. The hex output makes the link a plain path segment.
            AES aes = new AES(Mode.CTS, Padding.PKCS5Padding, aesKey.getBytes(), aesKey.getBytes());
            String encryptHex = aes.encryptHex(paramsStr);
            url = claimNoticeFileInterfaceOuterExecuteUrl + "/" + encryptHex;

            // 配置中的用户使用内网地址，其他用户使用外网地址
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // The config value is matched as a substring: with a value of "u1,u2", head user "u1"
            // gets the inner URL and "u3" keeps the outer one.
            channelConfig.setConfigCode("ClaimNoticeFileDownLanUrlUser");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            // A missing config gives an empty string, which contains no non-empty user, so
            // everyone then gets the outer URL.
            String claimNoticeFileDownLanUrlUser = ObjectUtil.isEmpty(channelConfig) ? "" : channelConfig.getConfigValue();
            if (claimNoticeFileDownLanUrlUser.contains(claimNoticeFileCoreRequest.getHead().getUser())) {
                url = claimNoticeFileInterfaceExecuteUrl + "/" + encryptHex;
            }
        } catch (Exception e) {
            log.error("error:", e);
        }
        return url;
    }

    /**
     * 根据url参数调用核心接口获取理赔通知书下载文件
     *
     * @param paramsStr    url参数
     * @param request      请求
     * @param response     响应
     * @param contentType 文件类型
     */
    public void claimNoticeFileDown(String paramsStr, HttpServletRequest request, HttpServletResponse response, String contentType) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Must mirror wrapClaimNoticeFileDownUrl: same mode, padding, key and IV. Otherwise
            // decryption fails or yields text that is not JSON.
            AES aes = new AES(Mode.CTS, Padding.PKCS5Padding, aesKey.getBytes(), aesKey.getBytes());
            String decryptStr = aes.decryptStr(paramsStr, CharsetUtil.CHARSET_UTF_8);
            // The decrypted JSON is parsed back into a request and re-serialized before posting,
            // so only fields known to ClaimNoticeFileCoreRequest reach the core.
            ClaimNoticeFileCoreRequest claimNoticeFileCoreRequest = JSON.parseObject(decryptStr, ClaimNoticeFileCoreRequest.class);

            OkHttpClient okHttpClient = new OkHttpClient();
            String url = claimNoticeFileRequestCoreUrl;
            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
            RequestBody requestbody = RequestBody.create(mediaType, JSON.toJSONString(claimNoticeFileCoreRequest));
            Request req = new Request.Builder().post(requestbody).url(url).build();
            Response resp = okHttpClient.newCall(req).execute();
            // A non-2xx core reply is turned into an IOException before any response header is
            // touched. The catch then answers 500 instead of sending an error page as a PDF.
            if (!resp.isSuccessful()) {
                resp.close();
                throw new IOException("core download failed: " + resp.code());
            }
            // reset() clears any status, headers and buffered output first, so only the headers
            // set below go out with the file.
            response.reset();
            response.setHeader("Access-Control-Allow-Origin", "*");
            response.setHeader("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept, User-Agent, Referer, contentType");
            // The download name is fixed and URL-encoded as UTF-8, so every file arrives with that
            // name plus ".pdf", whatever the print type.
            response.setHeader("Content-Disposition", String.format("attachment; filename=%s.pdf", URLEncoder.encode("理赔通知书", "utf-8")));
            // An empty contentType from the caller falls back to a generic binary type.
            contentType = ObjectUtil.isEmpty(contentType) ? "application/octet-stream; charset=UTF-8" : contentType;
            response.setContentType(contentType);
            inputStream = resp.body().byteStream();
            outputStream = response.getOutputStream();
            // The core body is copied as a stream rather than loaded into memory first, unlike
            // claimImageJpgDown.
            IoUtil.copy(inputStream, outputStream);
        } catch (IOException e) {
            log.error("error:", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            IoUtil.close(inputStream);
            IoUtil.close(outputStream);
        }

    }

    public void claimImageJpgDown(String encryptHex, HttpServletRequest req, HttpServletResponse resp) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The path segment is the hex of a full URL string, decoded with the platform charset
            // by this HexUtil overload.
            String decodeUrl = HexUtil.decodeHexStr(encryptHex);
            HttpUrl fileUrl = HttpUrl.parse(decodeUrl);
            if (fileUrl == null || Stream.of(ePolicyDownUrl, ePolicyDownNewUrl).map(HttpUrl::parse)
                    .noneMatch(u -> u != null && u.host().equals(fileUrl.host()) && u.port() == fileUrl.port())) {
                resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            int len = decodeUrl.split("/").length;
            String fileName = decodeUrl.split("/")[len - 1];
            // Only the text between the first and second dots becomes the extension: "scan.1.jpg"
            // is sent as "scan.1". A name without a dot throws here, and only IOException is
            // caught below.
            String format = "attachment; filename=%s." + fileName.split("\\.")[1];
            fileName = fileName.split("\\.")[0];
            resp.reset();
            resp.setHeader("Content-Disposition", String.format(format, URLEncoder.encode(fileName, "utf-8")));
            resp.setContentType("application/octet-stream; charset=UTF-8");

            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(decodeUrl).get().build();
            // The whole file is read into a byte array before it is written out. The reply status
            // is not checked, so the body of an error reply is sent under the same attachment
            // headers.
            Response okResponse = okHttpClient.newCall(request).execute();
            byte[] bytes = okResponse.body().bytes();

            inputStream = new ByteArrayInputStream(bytes);
            outputStream = resp.getOutputStream();
            IoUtil.copy(inputStream, outputStream);
        } catch (IOException e) {
            log.error("error:", e);
        } finally {
            IoUtil.close(inputStream);
            IoUtil.close(outputStream);
        }
    }

    /**
     * 通过赔案号查询单证列表
     *
     * @param standerRequest 请求数据
     * @return 单证列表查询结果，失败时为null
     */
    public ClaimNoticeFileQueryInfoResponse queryNoticeFileList(StanderRequest standerRequest) {
        // Stays null when the call or parsing throws. Callers treat null the same as an empty paid
        // list.
        ClaimNoticeFileQueryInfoResponse result = null;
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            ClaimNoticeFileServiceRequestDTO claimNoticeFileServiceRequestDTO = standerRequest.getClaimNoticeFileServiceRequest().getBody();
            ClaimNoticeFileCoreRequestDTO claimNoticeFileCoreRequestDTO = new ClaimNoticeFileCoreRequestDTO();
            ReportVo reportVo = new ReportVo();
            reportVo.setClaimNo(claimNoticeFileServiceRequestDTO.getClaimNo());
            // The caller's print type is passed through unchanged, so the list query sees the same
            // print type that claimNoticeQuery branches on.
            reportVo.setPrintType(claimNoticeFileServiceRequestDTO.getPrintType());
            claimNoticeFileCoreRequestDTO.setReportVo(reportVo);
            ClaimNoticeFileCoreRequest claimNoticeFileCoreRequest = new ClaimNoticeFileCoreRequest();
            claimNoticeFileCoreRequest.setHead(standerRequest.getClaimNoticeFileServiceRequest().getHead());
            claimNoticeFileCoreRequest.setBody(claimNoticeFileCoreRequestDTO);
            String paramsStr = JSON.toJSONString(claimNoticeFileCoreRequest);
            log.warn("理赔单证列表查询接口，请求：{}", paramsStr);
            RequestBody requestbody = RequestBody.create(mediaType, paramsStr);
            Request req = new Request.Builder().post(requestbody).url(queryUrl).build();
            Response response = okHttpClient.newCall(req).execute();
            // string() reads the whole body regardless of HTTP status. An error page that is not
            // valid JSON makes parseObject throw, which yields null.
            String responseStr = response.body().string();
            log.warn("理赔单证列表查询接口，返回：{}", responseStr);
            ClaimNoticeFileQueryInfoResponse claimNoticeFileQueryInfoResponse = JSON.parseObject(responseStr, ClaimNoticeFileQueryInfoResponse.class);
            result = claimNoticeFileQueryInfoResponse;
        } catch (Exception e) {
            log.error("error:", e);
        }
        return result;
    }
}
