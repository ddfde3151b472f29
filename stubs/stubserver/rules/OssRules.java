/*
 * Stand-in for the file bucket (Ali OSS) the app uploads photos, videos and face pictures to, and
 * for the CDN in front of it: not the real service. One bucket: the client sends an object to
 * the IP endpoint as /KEY (the Host header is not read), and the app shows it from the
 * same /KEY. PUT stores its bytes in a local folder (system property stub.oss.dir, default
 * target/stub-oss), GET answers them, with the headers the bucket client
 * reads (ETag, x-oss-request-id, Last-Modified); a missing object is OSS's 404 NoSuchKey. Any
 * access key is taken. The CDN (/cdn/KEY) serves the stored object as it is: image process
 * options (?x-oss-process=...) are not applied.
 */
package stubserver.rules;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public class OssRules implements StubServer.Rules {

    @Override
    public void register(StubServer server) {
        // The folders the app's keys start with (OSSFileHelper), and the CDN in front of the bucket.
        for (String folder : new String[]{"head", "house", "circle", "blob", "other"}) {
            server.rule("/" + folder + "/*", (req, store) -> object(req, req.path.substring(1)));
        }
        server.rule("/cdn/*", (req, store) -> object(req, req.path.substring("/cdn/".length())));
    }

    /** The folder the objects are kept in, one file per object key. */
    public static File folder() {
        return new File(System.getProperty("stub.oss.dir", "target/stub-oss"));
    }

    private static Reply object(Request req, String key) {
        try {
            File file = new File(folder(), key);
            if (!file.getCanonicalPath().startsWith(folder().getCanonicalPath() + File.separator)) {
                return error(400, "InvalidObjectName", key);
            }
            if (req.method.equals("PUT")) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), req.body);
                return headers(new Reply(200, new byte[0]), file);
            }
            if (!req.method.equals("GET")) return error(405, "MethodNotAllowed", key);
            // Files the server keeps under www/ (placeholder art the data names) stay served.
            if (!file.isFile()) file = new File(System.getProperty("stub.dir", "stubs/stubserver"), "www" + req.path);
            if (!file.isFile()) return error(404, "NoSuchKey", key);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return headers(new Reply(200, Files.readAllBytes(file.toPath())), file)
                    .header("Content-Type", type == null ? "application/octet-stream" : type);
        } catch (IOException e) {
            return error(500, "InternalError", e.toString());
        }
    }

    private static Reply headers(Reply reply, File file) throws IOException {
        return reply.header("ETag", "\"" + md5(Files.readAllBytes(file.toPath())) + "\"")
                .header("Last-Modified", rfc822(new Date(file.lastModified())))
                .header("x-oss-request-id", requestId());
    }

    /** OSS's error answer: an XML body the client reads the code and message from. */
    private static Reply error(int status, String code, String key) {
        String id = requestId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + ": " + key + "</Message><RequestId>" + id + "</RequestId><HostId>localhost</HostId></Error>";
        return new Reply(status, xml.getBytes(StandardCharsets.UTF_8))
                .header("Content-Type", "application/xml").header("x-oss-request-id", id);
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.US);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rfc822(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }
}
