// Stand-in for the image service's batch upload (023 ApisImgManagerClient):
// POST {apis.coreapi.serv.batchUploadFile.url}/api/RESTful.api/batchUploadFile, either multipart
// (text part jsonData + binary parts file0..fileN) or a JSON body. Reply = ClaimMediaCommitResult JSON:
// {headDto{status >= 0 ok / -1 refused, errorCode, errorMessage}, size, imgNodes[]}, one node per upload
// meta (and per file part beyond the metas). Refuses a request whose headDto lacks consumerID/consumerPWD.
package standin.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RestController
@RequestMapping("/core/batchUploadFile/api/RESTful.api")
public class ImageServiceController {

    @PostMapping(value = "/batchUploadFile", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public String multipart(@RequestParam("jsonData") String jsonData, @RequestParam Map<String, MultipartFile> files) {
        List<MultipartFile> parts = new ArrayList<>();
        for (int i = 0; files.containsKey("file" + i); i++) {
            parts.add(files.get("file" + i));
        }
        return upload(jsonData, parts);
    }

    @PostMapping(value = "/batchUploadFile", produces = MediaType.APPLICATION_JSON_VALUE)
    public String json(@RequestBody(required = false) String body) {
        return upload(body, new ArrayList<>());
    }

    private String upload(String jsonData, List<MultipartFile> files) {
        JSONObject req = null;
        try {
            req = JSON.parseObject(jsonData);
        } catch (Exception ignored) {
            // refused below
        }
        JSONObject head = new JSONObject(true);
        JSONObject reply = new JSONObject(true);
        reply.put("headDto", head);
        JSONObject reqHead = req == null ? null : req.getJSONObject("headDto");
        if (reqHead == null || isBlank(reqHead.getString("consumerID")) || isBlank(reqHead.getString("consumerPWD"))) {
            head.put("status", -1);
            head.put("errorCode", "IMG401");
            head.put("errorMessage", "影像系统用户名或密码为空");
            reply.put("size", 0);
            return reply.toJSONString();
        }
        head.put("status", 0);
        head.put("errorCode", "0000");
        head.put("errorMessage", "成功");
        head.put("optUserCode", reqHead.getString("optUserCode"));
        JSONObject busi = req.getJSONObject("busiDto");
        String businessNo = busi == null ? null : busi.getString("businessNo");
        JSONArray metas = req.getJSONArray("uploadMetas");
        JSONArray nodes = new JSONArray();
        int n = Math.max(metas == null ? 0 : metas.size(), files.size());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < n; i++) {
            JSONObject meta = metas != null && i < metas.size() ? metas.getJSONObject(i) : new JSONObject();
            MultipartFile file = i < files.size() ? files.get(i) : null;
            String id = CoreSystemController.newNo("IMG");
            JSONObject node = new JSONObject(true);
            node.put("imgId", id);
            node.put("fileId", id);
            String name = meta.getString("fileOrgName");
            node.put("fileName", name != null ? name : file != null ? file.getOriginalFilename() : id);
            node.put("imgTypePath", meta.getString("imgType"));
            node.put("fileSize", file != null ? (double) file.getSize()
                    : meta.getString("base64FileContent") != null ? meta.getString("base64FileContent").length() * 3 / 4.0 : 0d);
            node.put("createUser", reqHead.getString("optUserCode"));
            node.put("createTime", now);
            node.put("imgUrl", "http://127.0.0.1:8090/core/batchUploadFile/img/" + businessNo + "/" + id);
            node.put("thumbnailUrl", node.get("imgUrl") + "?thumb=1");
            nodes.add(node);
        }
        reply.put("size", nodes.size());
        reply.put("imgNodes", nodes);
        reply.put("imgNodeList", nodes);
        return reply.toJSONString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
