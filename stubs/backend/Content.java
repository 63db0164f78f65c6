// Back-end stand-in (test server, not app code): uploaded files, images and the web pages that the seed's URLs name.
package backend;

import backend.BackendServer.Reply;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.BackendServer.error;

public class Content {

    public static void register(BackendServer server) {
        Store store = server.store;
        server.route("GET", "/files/{name}", req -> {
            Store.Upload upload = store.files.get(req.param("name"));
            return upload == null ? error(404, "no such file") : new Reply(200, upload.contentType, upload.data);
        });
        server.route("GET", "/images/{name}", req -> new Reply(200, "image/png", png(req.param("name"), 64)));
        server.route("GET", "/pages/{name}", req -> {
            JsonObject pages = store.seed.getAsJsonObject("pages");
            JsonObject page = pages == null ? null : pages.getAsJsonObject(req.param("name"));
            if (page == null) {
                return error(404, "no such page");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(page, "title")
                    + "</title></head><body><h1>" + Store.str(page, "title") + "</h1><p>" + Store.str(page, "text") + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    public static String fileUrl(String name) {
        return BackendServer.SEED_BASE + "files/" + name;
    }

    /** A square PNG in one colour taken from the name, so each image URL gives its own picture. */
    public static byte[] png(String name, int size) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    public static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
