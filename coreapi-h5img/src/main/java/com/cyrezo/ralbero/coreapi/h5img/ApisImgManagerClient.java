/*
 * A client for an image service's batch upload endpoint that returns the parsed reply as a
 * ClaimMediaCommitResult. batchUpload checks the request's business fields, serializes the whole
 * request DTO to JSON with fastjson, and sends it by one of two POST helpers. With no file list,
 * the JSON is the raw body; with one, it goes as a multipart form field beside the files. Each
 * call opens and closes its own HttpClient, so calls share nothing but the base URL.
 */
package com.cyrezo.ralbero.coreapi.h5img;

import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.utils.ImgUtils;
import com.sylarix.image.exception.ImgClientException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ApisImgManagerClient {

    /**
     * Base address of the image service; batchUpload appends the endpoint path with its own
     * leading slash, so a base ending in a slash would yield a double slash.
     */
    private String imgServiceUrl;

    public ApisImgManagerClient(String imgServiceUrl) {
        this.imgServiceUrl = imgServiceUrl;
    }

    /**
     * 批量上传文件
     */
    public ClaimMediaCommitResult batchUpload(ImgBatchUploadRequestDTO batchUploadDto, List<File> uploadFiles){
        // The business DTO and upload metadata list are checked before any network work, along
        // with its app code, business number and company code.
        ImgUtils.assertParameterNotNull(batchUploadDto, "batchUploadVo");
        ImgUtils.assertParameterNotNull(batchUploadDto.getBusiDto(), "ImgBatchUploadRequestDTO.BusiDto");
        ImgBusiDTO busiDto = batchUploadDto.getBusiDto();
        List<ImgBatchUploadMetaDTO> uploadMetas = batchUploadDto.getUploadMetas();
        ImgUtils.assertParameterNotNull(uploadMetas,"ImgBatchUploadRequestDTO.UploadMetas");
        ImgUtils.assertStringNotNull(busiDto.getAppCode(), "ImgBusiDTO.AppCode");
        ImgUtils.assertStringNotNull(busiDto.getBusinessNo(), "ImgBusiDTO.BusinessNo");
        ImgUtils.assertStringNotNull(busiDto.getBusiComCode(), "ImgBusiDTO.busiComCode");
        String apiUrl = imgServiceUrl + "/api/RESTful.api/batchUploadFile";
        String requestJson = JSONObject.toJSONString(batchUploadDto);
        String responseStr = null;
        // Only a null list selects the plain JSON post; a non-null but empty list still goes
        // multipart, carrying just the jsonData field.
        if(uploadFiles == null){
            responseStr = apisPostJsonData(apiUrl, requestJson);
        }
        else{
            responseStr = apisPostJsonData(apiUrl, requestJson, uploadFiles);
        }
        ClaimMediaCommitResult responseDto = null;
        try{
            responseDto = JSONObject.parseObject(responseStr,ClaimMediaCommitResult.class);
        }
        catch(Exception e){
            // The raw response text is appended to the message, so a failed parse shows exactly
            // what the server, or the JSON helper's error path, returned.
            throw new ImgClientException(e.getMessage()+",json="+responseStr,e);
        }
        return responseDto;
    }

    /**
     * Multipart variant. It returns null when the response has no entity, and throws an
     * ImgClientException when the request fails.
     */
    private String apisPostJsonData(String apiUrl, String jsonData, List<File> fileList) {
        String resultContent = null;
        // A fresh client per call, released in the finally block after the try-with-resources has
        // already closed the response.
        CloseableHttpClient client = HttpClients.createDefault();
        ContentType textContentType = ContentType.create("text/plain", Charset.forName("UTF-8"));
        HttpPost httpPost = new HttpPost(apiUrl);
        // 生成编码请求体
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // RFC6532 mode lets part headers such as file names carry UTF-8 characters instead of
        // being restricted to ASCII.
        builder.setMode(HttpMultipartMode.RFC6532);// 兼容中文的操作，此行千万不能少
        // 每个文件作为一个二进制字段，字段名依次为 file0、file1 ...
        if(fileList !=null && !fileList.isEmpty()){
            for(int i=0;i<fileList.size();i++){
                builder.addBinaryBody("file"+i, fileList.get(i));
            }
        }
        // 参照表单的  <input name="jsonData" type="text" /> 格式
        builder.addTextBody("jsonData",jsonData,textContentType);
        HttpEntity entity = builder.build();
        httpPost.setEntity(entity);
        // A non-2xx status is not treated as failure here; whatever body the server sends is
        // returned for batchUpload to parse.
        try (CloseableHttpResponse response = client.execute(httpPost)) {
        HttpEntity responseEntity = response.getEntity();
        if (responseEntity != null) {
            resultContent = EntityUtils.toString(responseEntity, "UTF-8");
        }}
        catch (IOException e) {
            e.printStackTrace();
            throw new ImgClientException(e.getMessage(), e);
        }
        finally {
            try {
                client.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return resultContent;
    }

    /**
     * Sends jsonData as the whole request body and returns the response body decoded as UTF-8.
     */
    public String apisPostJsonData(String url, String jsonData) {
        String resultContent = null;
        CloseableHttpClient httpclient = null;
        CloseableHttpResponse response = null;
        try {
            httpclient = HttpClients.createDefault();
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/json; charset=UTF-8");
            StringEntity postEntity = new StringEntity(jsonData, "UTF-8");
            postEntity.setContentType("text/json");
            httpPost.setEntity(postEntity);
            // 执行post请求
            response = httpclient.execute(httpPost);
            // 从响应模型中获取响应实体
            HttpEntity entity = response.getEntity();
            resultContent = EntityUtils.toString(entity, "UTF-8");
        } catch (IOException ioe) {
            // On an IOException the exception message is returned in place of a body, so
            // batchUpload then tries to parse that text as JSON.
            resultContent = ioe.getMessage();
            ioe.printStackTrace();
        } finally {
            try {
                if (response != null) {
                    response.close();
                }
                if (httpclient != null) {
                    httpclient.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return resultContent;
    }
}
