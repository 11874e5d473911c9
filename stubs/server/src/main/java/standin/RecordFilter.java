// Stand-in server: records every request it is sent (method, path, query, content type, body text),
// so tests can read back what the apps sent: GET /__records?path=<prefix>, DELETE /__records.
package standin;

import lombok.Data;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ReadListener;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
@RestController
public class RecordFilter extends OncePerRequestFilter {

    private static final List<Record> RECORDS = new CopyOnWriteArrayList<>();

    @Data
    public static class Record {
        private String method;
        private String path;
        private String query;
        private String contentType;
        private String body;
        private long time;
    }

    /** Records seen so far whose path starts with the prefix (all when no prefix). */
    public static List<Record> records(String prefix) {
        return RECORDS.stream().filter(r -> prefix == null || r.getPath().startsWith(prefix)).collect(Collectors.toList());
    }

    @GetMapping("/__records")
    public List<Record> list(@RequestParam(value = "path", required = false) String path) {
        return records(path);
    }

    @DeleteMapping("/__records")
    public int clear() {
        int n = RECORDS.size();
        RECORDS.clear();
        return n;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        if (request.getRequestURI().startsWith("/__")) {
            chain.doFilter(request, response);
            return;
        }
        String type = request.getContentType() == null ? "" : request.getContentType().toLowerCase();
        Record r = new Record();
        if (type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded")) {
            // leave the stream to the container's own parsing; record the parsed parts / fields
            r.setBody(type.startsWith("multipart/") ? partsText(request) : fieldsText(request));
            r.setMethod(request.getMethod());
            r.setPath(request.getRequestURI());
            r.setQuery(request.getQueryString());
            r.setContentType(request.getContentType());
            r.setTime(System.currentTimeMillis());
            RECORDS.add(r);
            chain.doFilter(request, response);
            return;
        }
        byte[] body = StreamUtils.copyToByteArray(request.getInputStream());
        r.setMethod(request.getMethod());
        r.setPath(request.getRequestURI());
        r.setQuery(request.getQueryString());
        r.setContentType(request.getContentType());
        Charset cs = request.getCharacterEncoding() == null ? StandardCharsets.UTF_8 : Charset.forName(request.getCharacterEncoding());
        r.setBody(new String(body, cs));
        r.setTime(System.currentTimeMillis());
        RECORDS.add(r);
        chain.doFilter(new CachedBodyRequest(request, body), response);
    }

    private static String fieldsText(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        request.getParameterMap().forEach((k, vs) -> {
            for (String v : vs) {
                sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        });
        return sb.toString();
    }

    private static String partsText(HttpServletRequest request) throws IOException, ServletException {
        StringBuilder sb = new StringBuilder();
        for (Part p : request.getParts()) {
            sb.append(p.getName()).append('=');
            if (p.getSubmittedFileName() != null) {
                sb.append("[file ").append(p.getSubmittedFileName()).append(", ").append(p.getSize()).append(" bytes]");
            } else {
                sb.append(StreamUtils.copyToString(p.getInputStream(), StandardCharsets.UTF_8));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Lets the controllers read the body again after it was recorded. */
    private static class CachedBodyRequest extends HttpServletRequestWrapper {
        private final byte[] body;

        CachedBodyRequest(HttpServletRequest request, byte[] body) {
            super(request);
            this.body = body;
        }

        @Override
        public ServletInputStream getInputStream() {
            ByteArrayInputStream in = new ByteArrayInputStream(body);
            return new ServletInputStream() {
                public boolean isFinished() { return in.available() == 0; }
                public boolean isReady() { return true; }
                // The listener is dropped and never called, and isReady above always answers true,
                // so a caller using non-blocking servlet reads gets no onDataAvailable or
                // onAllDataRead callbacks. The Servlet API's ServletInputStream instead calls a
                // registered ReadListener when data can be read, so this body can only be read by
                // blocking reads.
                public void setReadListener(ReadListener l) { }
                public int read() { return in.read(); }
                public int read(byte[] b, int off, int len) { return in.read(b, off, len); }
            };
        }

        @Override
        public BufferedReader getReader() {
            String enc = getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding();
            return new BufferedReader(new InputStreamReader(getInputStream(), Charset.forName(enc)));
        }
    }
}
