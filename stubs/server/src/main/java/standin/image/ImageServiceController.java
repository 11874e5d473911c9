// Stand-in for the image service (batch upload of claim/underwriting images and documents).
// POST {url}/api/RESTful.api/batchUploadFile takes a multipart form (parts file0..N + text part jsonData)
// or a JSON body (file content as base64FileContent in uploadMetas), keeps every file in memory and
// answers with one image node per file; GET /img/{fileId} gives a stored file back.
package standin.image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.MediaTypeFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import javax.servlet.http.HttpServletRequest;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class ImageServiceController {

    private static final String UPLOAD = "/api/RESTful.api/batchUploadFile";

    /** A stored file. */
    static class Stored {
        final String name;
        final byte[] content;

        Stored(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }
    }

    private final Map<String, Stored> files = new ConcurrentHashMap<>();

    @PostMapping(value = UPLOAD, consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public Map<String, Object> uploadMultipart(MultipartHttpServletRequest request) throws IOException {
        List<byte[]> parts = new ArrayList<>();
        for (int i = 0; request.getFile("file" + i) != null; i++) {
            MultipartFile f = request.getFile("file" + i);
            parts.add(f.getBytes());
        }
        return upload(request.getParameter("jsonData"), parts, request);
    }

    @PostMapping(UPLOAD)
    public Map<String, Object> uploadJson(@RequestBody String body, HttpServletRequest request) {
        return upload(body, new ArrayList<>(), request);
    }

    @GetMapping("/img/{fileId}")
    public ResponseEntity<byte[]> download(@PathVariable String fileId) {
        Stored s = files.get(fileId);
        if (s == null) {
            return ResponseEntity.notFound().build();
        }
        MediaType type = MediaTypeFactory.getMediaType(s.name).orElse(MediaType.APPLICATION_OCTET_STREAM);
        return ResponseEntity.ok().contentType(type).body(s.content);
    }

    private Map<String, Object> upload(String json, List<byte[]> parts, HttpServletRequest request) {
        JSONObject req;
        try {
            req = json == null ? null : JSON.parseObject(json);
        } catch (RuntimeException e) {
            return fail("-1", "jsonData is not JSON: " + e.getMessage(), null);
        }
        if (req == null) {
            return fail("-1", "jsonData missing", null);
        }
        JSONObject head = req.getJSONObject("headDto") == null ? new JSONObject() : req.getJSONObject("headDto");
        JSONObject busi = req.getJSONObject("busiDto");
        JSONArray metas = req.getJSONArray("uploadMetas");
        if (busi == null || isBlank(busi.getString("appCode")) || isBlank(busi.getString("businessNo"))) {
            return fail("-2", "busiDto.appCode and busiDto.businessNo are required", head);
        }
        if (metas == null || metas.isEmpty()) {
            return fail("-3", "uploadMetas is empty", head);
        }
        String base = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (int i = 0; i < metas.size(); i++) {
            JSONObject meta = metas.getJSONObject(i);
            byte[] content;
            if (i < parts.size()) {
                content = parts.get(i);
            } else if (!isBlank(meta.getString("base64FileContent"))) {
                try {
                    content = Base64.getMimeDecoder().decode(meta.getString("base64FileContent"));
                } catch (IllegalArgumentException e) {
                    return fail("-4", "uploadMetas[" + i + "].base64FileContent is not Base64", head);
                }
            } else {
                return fail("-5", "uploadMetas[" + i + "] has no file content", head);
            }
            String name = isBlank(meta.getString("fileOrgName")) ? "file" + i : meta.getString("fileOrgName");
            String id = UUID.randomUUID().toString().replace("-", "");
            files.put(id, new Stored(name, content));
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("imgId", id);
            node.put("fileId", id);
            node.put("fileName", name);
            node.put("imgTypePath", meta.getString("imgType"));
            node.put("imgTypeName", meta.getString("imgTypeName"));
            node.put("imgFilePath", busi.getString("appCode") + "/" + busi.getString("businessNo") + "/" + name);
            node.put("fileSize", (double) content.length);
            node.put("createUser", head.getString("optUserCode"));
            node.put("createTime", now);
            node.put("shootModel", meta.getString("shootModel"));
            node.put("imgURL", base + "/img/" + id);
            node.put("thumbnailURL", base + "/img/" + id);
            nodes.add(node);
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("headDto", head(0, "0", "success", head));
        resp.put("size", nodes.size());
        resp.put("imgNodes", nodes);
        resp.put("imgNodeList", nodes);
        return resp;
    }

    private static Map<String, Object> fail(String code, String message, JSONObject head) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("headDto", head(Integer.parseInt(code), code, message, head));
        resp.put("size", 0);
        return resp;
    }

    private static Map<String, Object> head(int status, String code, String message, JSONObject reqHead) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("status", status);
        h.put("errorCode", code);
        h.put("errorMessage", message);
        h.put("seqNo", reqHead == null ? null : reqHead.getString("seqNo"));
        return h;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
