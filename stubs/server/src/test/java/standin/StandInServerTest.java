package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.epay.sdk.EpaySign;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "standin.smtp.enabled=false")
class StandInServerTest {

    @LocalServerPort
    int port;

    @Value("${standin.payment.private-key}")
    String privateKey;

    @Test
    void imageUploadedAsMultipartCanBeReadBack() throws Exception {
        ImgBatchUploadRequestDTO req = new ImgBatchUploadRequestDTO();
        req.setHeadDto(new RequestHeadDTO());
        ImgBusiDTO busi = new ImgBusiDTO();
        busi.setAppCode("CL");
        busi.setBusinessNo("B-1");
        busi.setBusiComCode("apis");
        req.setBusiDto(busi);
        ImgBatchUploadMetaDTO meta = new ImgBatchUploadMetaDTO();
        meta.setFileOrgName("scan.txt");
        req.setUploadMetas(Collections.singletonList(meta));
        byte[] content = "scanned page".getBytes(StandardCharsets.UTF_8);

        try (CloseableHttpClient http = HttpClients.createDefault()) {
            HttpPost post = new HttpPost("http://127.0.0.1:" + port + "/api/RESTful.api/batchUploadFile");
            post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file0", content, ContentType.DEFAULT_BINARY, "scan.txt")
                    .addTextBody("jsonData", JSON.toJSONString(req), ContentType.create("text/plain", StandardCharsets.UTF_8)).build());
            JSONObject resp = JSON.parseObject(EntityUtils.toString(http.execute(post).getEntity()));
            assertEquals(0, resp.getJSONObject("headDto").getIntValue("status"));
            String url = resp.getJSONArray("imgNodes").getJSONObject(0).getString("imgURL");
            assertArrayEquals(content, EntityUtils.toByteArray(http.execute(new HttpGet(url)).getEntity()));

            busi.setBusinessNo(null);
            post.setEntity(MultipartEntityBuilder.create().addTextBody("jsonData", JSON.toJSONString(req)).build());
            resp = JSON.parseObject(EntityUtils.toString(http.execute(post).getEntity()));
            assertEquals(-2, resp.getJSONObject("headDto").getIntValue("status"));
        }
    }

    @Test
    void paymentGatewayChecksTheSignature() throws Exception {
        Map<String, Object> head = new HashMap<>();
        head.put("systemCode", "APIS");
        head.put("sign", "");
        Map<String, Object> body = new HashMap<>();
        body.put("amount", "12.50");
        head.put("sign", EpaySign.newInstance(null, privateKey, false).requestSign(head, body));
        assertEquals(0L, send(head, body).getJSONObject("head").getLongValue("code"));

        body.put("amount", "0.01");
        assertEquals(1001L, send(head, body).getJSONObject("head").getLongValue("code"));
    }

    private JSONObject send(Map<String, Object> head, Map<String, Object> body) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("head", head);
        req.put("body", body);
        try (CloseableHttpClient http = HttpClients.createDefault()) {
            HttpPost post = new HttpPost("http://127.0.0.1:" + port + "/paymentGateway");
            post.setEntity(new org.apache.http.entity.StringEntity(JSON.toJSONString(req), ContentType.APPLICATION_JSON));
            return JSON.parseObject(EntityUtils.toString(http.execute(post).getEntity()));
        }
    }
}
