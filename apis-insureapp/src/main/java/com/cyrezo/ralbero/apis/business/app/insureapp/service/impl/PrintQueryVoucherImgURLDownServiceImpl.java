/*
 * Streams an electronic voucher file into the servlet response as a download. For type 2,
 * getIoStream first asks ApisBusinessService for print image URLs and takes encryptHex from them,
 * or writes the query result as a .txt attachment and stops if both are blank; other types use the
 * encryptHex passed in. The hex is decoded into a string that may carry a kind prefix before a
 * pipe, the URL is checked against the configured image host, then fetched with OkHttp and copied
 * to the response. IO failures produce a small .txt attachment instead of an error, and both
 * streams are closed at the end.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.HexUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.EPolicyDownService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
// 电子凭证下载-打印类型
public class PrintQueryVoucherImgURLDownServiceImpl implements EPolicyDownService {
    private static Logger log = LoggerFactory.getLogger(PrintQueryVoucherImgURLDownServiceImpl.class);
    @Autowired
    HttpRequestService httpRequestService;
    @Autowired
    ApisBusinessService apisBusinessService;
    @Autowired
    ApisChannelUserService apisChannelUserService;
    /**
     * Every occurrence of this value is removed from a returned URL, and the remainder becomes
     * encryptHex.
     */
    @Value("${printQueryVoucherImg.interface.execute}")
    String printQueryVoucherImgUrl;
    /**
     * Only URLs on this host may be downloaded.
     */
    @Value("${printQueryVoucherImg.interface.imgHost}")
    String printQueryVoucherImgHost;

    @Override
    public void getIoStream(String encryptHex, HttpServletResponse resp,StanderRequest standerRequest, Integer type) throws Exception {
        InputStream in = null;
        OutputStream out = null;
        try{
            // When both zipUrl and imgUrl are non-blank, imgUrl wins, because it is applied second
            // and overwrites the zip-derived value.
            if(type==2){
                StanderResponse standerResponse = this.apisBusinessService.execute("printQueryVoucherImgURL",standerRequest);
                if(StringUtils.isNotBlank(standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl())){
                    encryptHex = standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl().replace(printQueryVoucherImgUrl,"");
                    log.warn("打印encryptHex：{}",encryptHex);
                }
                if(StringUtils.isNotBlank(standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl())){
                    encryptHex = standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl().replace(printQueryVoucherImgUrl,"");
                    log.warn("打印encryptHex：{}",encryptHex);
                }
                // With neither URL present, the whole query response is sent as JSON text in a
                // .txt attachment, and the method returns before the download path.
                if(StringUtils.isBlank(standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getZipUrl()) && StringUtils.isBlank(standerResponse.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl())){
                    String responseJson = JSON.toJSONString(standerResponse.getPrintQueryImgUrlResponse());
                    in = new ByteArrayInputStream(responseJson.getBytes());
                    resp.setHeader("Content-Disposition", String.format("attachment; filename=%s.txt", URLEncoder.encode("电子凭证查询失败", "utf-8")));
                    resp.setContentType("application/octet-stream; charset=UTF-8");
                    out = resp.getOutputStream();
                    IoUtil.copy(in, out);
                    return;
                }
            }
            // reset clears any headers and buffered output set so far; the filename defaults to
            // .zip unless the decoded kind says otherwise.
            resp.reset();
            resp.setHeader("Content-Disposition", String.format("attachment; filename=%s.zip", URLEncoder.encode("电子凭证下载", "utf-8")));
            resp.setContentType("application/octet-stream; charset=UTF-8");
            String decodeUrl  =  HexUtil.decodeHexStr(encryptHex);
            // Text without a pipe splits into one element, and the whole string is used as the
            // URL.
            String[] array = decodeUrl.split("\\|");
            if(array.length >1){
                String urlType = array[0];
                if("imgUrl".equals(urlType)){
                    resp.setHeader("Content-Disposition", String.format("attachment; filename=%s.pdf", URLEncoder.encode("电子凭证下载", "utf-8")));
                }
                decodeUrl = array[1];
            }
            // 只下载配置的凭证影像地址（scheme、host、port）上的文件，其他地址按查询失败处理
            if (!OkHttpUtils.isOnHostOf(decodeUrl, printQueryVoucherImgHost)) {
                // Thrown as an IOException so that it falls into the catch below and the client
                // receives the failure .txt rather than an exception.
                throw new IOException("voucher url is not on the configured image host: " + decodeUrl);
            }

            // A fresh client with OkHttp default settings is built for each download.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(decodeUrl)
                    .get()
                    .build();
            Call call = okHttpClient.newCall(request);
            Response okResponse = call.execute();
            // The whole file is held in memory before it is copied out.
            byte[] bytes = okResponse.body().bytes();
            // A reply under 1000 bytes is treated as a failure message: only the filename and type
            // change to .txt, and the bytes are still copied as they are.
            if(bytes.length <1000){
                resp.setHeader("Content-Disposition", String.format("attachment; filename=%s.txt", URLEncoder.encode("电子凭证查询失败", "utf-8")));
                resp.setContentType("application/octet-stream; charset=UTF-8");
            }
            in = new ByteArrayInputStream(bytes);
            out = resp.getOutputStream();
            IoUtil.copy(in, out);
        }catch (IOException e){
            log.error("error: ", e);
            byte[] bytes = new byte[10];
            in = new ByteArrayInputStream(bytes);
            resp.setHeader("Content-Disposition", String.format("attachment; filename=%s.txt", URLEncoder.encode("电子凭证查询失败", "utf-8")));
            resp.setContentType("application/octet-stream; charset=UTF-8");
            out = resp.getOutputStream();
            IoUtil.copy(in, out);

        } finally {
            // Closing out also closes the servlet output stream, so nothing more can be written to
            // the response after this method.
            IoUtil.close(in);
            IoUtil.close(out);
        }
    }
}
