/*
 * Builds and serves downloads of e-policy, guarantee-letter and voucher files. The streaming
 * methods fetch the whole file from the document service over OkHttp and write it to the servlet
 * response as an attachment. The link methods only return a string and never touch the response.
 * Each link method AES-encrypts a business number, proposal number or "url|name" pair with the
 * configured key and appends it as hex to a path under linkUrl. The matching execute method
 * decrypts that path segment, answers 400 if it cannot, and otherwise rebuilds the file address
 * and streams the file, with every failure answered as plain text instead of an exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EmployeePolicyResoneseBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EmployeePolicyResoneseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EmployeePolicyResoneseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * E-policy, guarantee and voucher downloads. Links handed to channels carry the target AES-encrypted as hex
 * (key ePolicy.down.aesKey) under ePolicy.down.linkUrl; the files themselves come from the document service
 * at ePolicy.down.url (GET ?bussNo=...).
 */
@Service
public class EPolicyDownServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(EPolicyDownServiceImpl.class);

    /**
     * Response type in the employee voucher request that makes employeeVoucherDown stream the file
     * itself instead of returning a link.
     */
    private static final String POLICY_RES_TYPE_STREAM = "DataStream";

    /**
     * Response type for which employeeVoucherDown hands back the handler's address unchanged
     * rather than wrapping it in an outer-net link.
     */
    private static final String POLICY_RES_TYPE_URL = "Url";

    /** Guarantee letters are asked from the document service with this file type. */
    private static final String FILE_TYPE_GUARANTEE = "BH";

    /** Separator between the url and the file name in a common-file link. */
    private static final String SEP = "|";

    /**
     * policyFileUrl appends the ?bussNo= query directly to this base, so it should not already
     * contain a query string.
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;

    /**
     * Links are joined as linkUrl + "/" + path + "/" + hex, so a trailing slash here would give a
     * double slash in every link.
     */
    @Value("${ePolicy.down.linkUrl}")
    private String linkUrl;

    /**
     * Its UTF-8 bytes are the AES key in both directions; the byte count must be a valid AES key
     * length (16, 24 or 32) or every link call fails.
     */
    @Value("${ePolicy.down.aesKey}")
    private String aesKey;

    /**
     * Used only by employeeVoucherDown to run the employeeVoucher handler.
     */
    @Autowired
    private ApisBusinessService apisBusinessService;

    /** Streams the e-policy PDF of the request's business number. */
    public void ePolicyDown(StanderRequest request, HttpServletRequest req, HttpServletResponse resp) {
        try {
            // Throws before anything is written when the header or business number is missing, so
            // the catch below writes the only output.
            String businessNo = businessNo(request);
            writeFile(policyFileUrl(businessNo), businessNo + ".pdf", resp);
        } catch (ApisBusinessException e) {
            // The HTTP status is left unchanged here, so a missing business number reaches the
            // caller as a plain-text body with the default status, unlike the 400/404/502 answers
            // of the other paths.
            writeError(resp, e.getMessage());
        }
    }

    /** Answers the outer-net download link of the request's e-policy as result {"url": ...} with code "0" (what TaskUtil checks). */
    public WebResponse down(StanderRequest request, HttpServletRequest req, HttpServletResponse resp) {
        // Read before validation so even a rejected request echoes the caller's business key; a
        // null header gives a null key, and businessNo then throws.
        String businessKey = request.getHeader() == null ? null : request.getHeader().getBusinessKey();
        try {
            String businessNo = businessNo(request);
            HashMap<String, String> result = new HashMap<>();
            result.put("businessNo", businessNo);
            // Example: business number P1 gives <linkUrl>/ePolicy/down/execute/<hex of AES(P1)>,
            // which execute later decrypts back to P1.
            result.put("url", link("ePolicy/down/execute", businessNo));
            // Success pairs code "0" with the message text of ERR_C10002.
            return WebResponse.builder().success(true).businessKey(businessKey).result(result)
                    .code("0").message(ChannelErrorCodeEnum.ERR_C10002.getValue()).build();
        } catch (ApisBusinessException e) {
            // Failure carries the exception's own code, which businessNo sets to the key of
            // ERR_C10008.
            return WebResponse.builder().success(false).businessKey(businessKey)
                    .code(e.getErrorCode()).message(e.getMessage()).build();
        }
    }

    /** Streams the e-policy named by a link made in {@link #down}. */
    public void execute(String encryptHex, HttpServletRequest req, HttpServletResponse resp) {
        // A null result means decrypt has already answered 400, so nothing more may be written.
        String businessNo = decrypt(encryptHex, resp);
        if (businessNo != null) {
            writeFile(policyFileUrl(businessNo), businessNo + ".pdf", resp);
        }
    }

    /** Outer-net link of the electronic guarantee letter of a proposal. */
    public String getElectronicGuaranteeUrl(String proposalNo) {
        // A blank proposal number gives null rather than a link, unlike getOuterNetDownUrl, which
        // returns its blank input.
        if (StringUtils.isBlank(proposalNo)) {
            return null;
        }
        return link("electronicGuarantee/down/execute", proposalNo);
    }

    /** Direct (inner) address of the guarantee letter file of a proposal. */
    public String getPolicyDownUrl(String proposalNo) {
        // Adds the guarantee file type after the encoded number, e.g. proposal X1 gives
        // <ePolicyDownUrl>?bussNo=X1&fileType=BH.
        return policyFileUrl(proposalNo) + "&fileType=" + FILE_TYPE_GUARANTEE;
    }

    public void electronicGuaranteeUrlExecute(String encryptHex, HttpServletRequest req, HttpServletResponse resp) {
        String proposalNo = decrypt(encryptHex, resp);
        if (proposalNo != null) {
            writeFile(getPolicyDownUrl(proposalNo), proposalNo + "-BH.pdf", resp);
        }
    }

    /** Outer-net link for any file address (image centre, voucher) under the given file name. */
    public String getOuterNetDownUrl(String fileUrl, String fileName) {
        if (StringUtils.isBlank(fileUrl)) {
            return fileUrl;
        }
        // The address and the name travel in one encrypted string, split later at the last |; a
        // blank name falls back to "file", so the name part is never empty.
        return link("commonFile/down/execute", fileUrl + SEP + StringUtils.defaultIfBlank(fileName, "file"));
    }

    public void commonFileUrlExecute(String encryptHex, HttpServletRequest req, HttpServletResponse resp) {
        String plain = decrypt(encryptHex, resp);
        if (plain != null) {
            // lastIndexOf keeps any | inside the address with the address: "a|b.pdf|v.pdf" splits
            // into address "a|b.pdf" and name "v.pdf".
            int i = plain.lastIndexOf(SEP);
            writeFile(plain.substring(0, i), plain.substring(i + 1), resp);
        }
    }

    /** Streams the e-policy of the policy number carried (encrypted) in the path. */
    public void downPolicyByPolicyNo(String encryptHex, HttpServletResponse resp) {
        String policyNo = decrypt(encryptHex, resp);
        if (policyNo != null) {
            writeFile(policyFileUrl(policyNo), policyNo + ".pdf", resp);
        }
    }

    /** Hides a voucher address behind an outer-net link; a blank address stays as it is. */
    public String aesEncryptVoucherUrl(String voucherNo, String voucherUrl) {
        // Example: voucher V9 at address u gives a link whose plain text is "u|V9.pdf"; a blank
        // voucher number gives "u|voucher.pdf".
        return getOuterNetDownUrl(voucherUrl, StringUtils.defaultIfBlank(voucherNo, "voucher") + ".pdf");
    }

    public String aesEncryptEmpVoucherUrl(String imgUrl) {
        // Every employee voucher gets the fixed name voucher.pdf.
        return getOuterNetDownUrl(imgUrl, "voucher.pdf");
    }

    /**
     * Employee voucher through the employeeVoucher handler: "DataStream" writes the voucher file to resp and
     * returns null, any other type returns an outer-net link ("Url": the one the handler already answered).
     */
    public EmployeePolicyResoneseDTO employeeVoucherDown(StanderRequest request, HttpServletRequest req, HttpServletResponse resp)
            throws ApisBusinessException {
        // The handler runs first, and its ApisBusinessException propagates before any response
        // output.
        StanderResponse response = apisBusinessService.execute("employeeVoucher", request);
        String policyNo = request.getPrintQueryVoucherImgUrlRequest().getRequestBody().getPolicyNo();
        String imgUrl = response.getPrintQueryImgUrlResponse().getResponseBody() == null ? null
                : response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl();
        // A missing response body and a blank address both end here with ERR_C10006.
        if (StringUtils.isBlank(imgUrl)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        // With DataStream the file goes straight to resp, and null tells the caller the response
        // is already written.
        if (POLICY_RES_TYPE_STREAM.equals(request.getPrintQueryVoucherImgUrlRequest().getRequestBody().getRepsType())) {
            writeFile(imgUrl, policyNo + "-voucher.pdf", resp);
            return null;
        }
        EmployeePolicyResoneseHeadDTO head = EmployeePolicyResoneseHeadDTO.builder().build();
        head.setRequestId(request.getHeader().getBusinessKey());
        head.setRequestType(request.getHeader().getOriginRequestType());
        // Every head built here carries response code "1".
        head.setResponseCode("1");
        EmployeePolicyResoneseDTO dto = EmployeePolicyResoneseDTO.builder().build();
        dto.setHead(head);
        // "Url" keeps the handler's address; any other type, including null, gets an outer-net
        // link named <policyNo>-voucher.pdf.
        dto.setBody(EmployeePolicyResoneseBodyDTO.builder().policyRef(policyNo)
                .downloadUrl(POLICY_RES_TYPE_URL.equals(request.getPrintQueryVoucherImgUrlRequest().getRequestBody().getRepsType())
                        ? imgUrl : getOuterNetDownUrl(imgUrl, policyNo + "-voucher.pdf")).build());
        return dto;
    }

    private String businessNo(StanderRequest request) throws ApisBusinessException {
        // Both checks replace the ## placeholder of ERR_C10008 with the missing field's name, e.g.
        // "businessNo".
        if (request.getHeader() == null) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "header"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        EPolicyDownRequestDTO body = request.getEPolicyDownServiceRequest() == null ? null : request.getEPolicyDownServiceRequest().getRequestBody();
        if (body == null || StringUtils.isBlank(body.getBusinessNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "businessNo"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        return body.getBusinessNo();
    }

    private String policyFileUrl(String businessNo) {
        try {
            // The number is URL-encoded so a space or & stays inside the parameter, e.g. "A B"
            // becomes bussNo=A+B; UTF-8 is always supported, so the catch only satisfies the
            // checked exception.
            return ePolicyDownUrl + "?bussNo=" + URLEncoder.encode(businessNo, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String link(String path, String plain) {
        // Hex output keeps the token usable as a single path segment.
        return linkUrl + "/" + path + "/" + aes().encryptHex(plain, StandardCharsets.UTF_8);
    }

    private AES aes() {
        // A new cipher is built on each call, so no cipher state is shared between requests.
        return SecureUtil.aes(aesKey.getBytes(StandardCharsets.UTF_8));
    }

    /** Plain text of a link parameter, or null after answering 400 when it is not one of ours. */
    private String decrypt(String encryptHex, HttpServletResponse resp) {
        try {
            // Decoding or padding failures of a bad token land in the catch below.
            return aes().decryptStr(encryptHex, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.warn("下载链接参数无效：{}", encryptHex);
            // The status is set before the body is written, since writing the body can commit the
            // response.
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            writeError(resp, "下载链接无效");
            return null;
        }
    }

    private void writeFile(String url, String fileName, HttpServletResponse resp) {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = OkHttpUtils.getInstance().newCall(request).execute()) {
            // The whole file is read into memory before anything is sent, so a failed or empty
            // fetch can still change the status.
            byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
            // An HTTP error status and a zero-length body both count as missing and answer 404.
            if (!response.isSuccessful() || ObjectUtil.isEmpty(bytes)) {
                log.warn("文件下载失败：{} -> {}", url, response.code());
                resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
                writeError(resp, "文件下载失败");
                return;
            }
            // The file name is URL-encoded in the header, e.g. "P 1.pdf" is sent as P+1.pdf.
            resp.setHeader("Content-Disposition", String.format("attachment; filename=%s", URLEncoder.encode(fileName, "utf-8")));
            resp.setContentType("application/octet-stream; charset=UTF-8");
            OutputStream out = resp.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // Network or read failures from the document service answer 502.
            log.error("文件下载异常：{}", url, e);
            resp.setStatus(HttpServletResponse.SC_BAD_GATEWAY);
            writeError(resp, "文件下载失败");
        }
    }

    private void writeError(HttpServletResponse resp, String message) {
        try {
            resp.setContentType("text/plain; charset=UTF-8");
            // false leaves the servlet output stream open for the container to close.
            IoUtil.write(resp.getOutputStream(), false, message.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log.error("响应写出失败", e);
        }
    }
}
