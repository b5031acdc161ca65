/*
 * Tests the uploader endpoints with hand-built multipart/form-data requests; the multipart and
 * upload helpers are package-visible and reused by the Excel round-trip test. The test checks the
 * listing, then runs the file-size sample with a unit, without one and with bad inputs, expecting
 * 200, 400 or 500.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** GET /uploaders lists the uploaders; POST /uploaders/{name} runs one on a multipart upload. */
class UploaderIT {
    private static final String PKG = "com.ibm.integratedrepository.webapp.tool.uploader.builtin.";
    private static final String FILE_SIZE = PKG + "sample.FileSizeCheckUploader";
    /**
     * Fixed part boundary; it must not occur inside any part's bytes, which holds for the
     * zero-filled files sent here.
     */
    private static final String BOUNDARY = "----UploaderITBoundary";

    /** A multipart/form-data body: pairs of field name and value, a byte[] value making a file part. */
    static byte[] multipart(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // parts must come in name/value pairs; an odd count reads past the array end.
        for (int i = 0; i < parts.length; i += 2) {
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\"";
            if (parts[i + 1] instanceof byte[]) {
                // A byte[] value becomes a file part whose filename is the field name plus .bin;
                // any other value is sent as its toString text.
                head += "; filename=\"" + parts[i] + ".bin\"\r\nContent-Type: application/octet-stream";
            }
            out.writeBytes((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.writeBytes(parts[i + 1] instanceof byte[] ? (byte[]) parts[i + 1]
                    : parts[i + 1].toString().getBytes(StandardCharsets.UTF_8));
            // Each part ends with CRLF before the next boundary, and the closing boundary carries
            // two trailing dashes.
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.writeBytes(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    static DeployedApp.Res upload(String uploader, String token, Object... parts) {
        // The Content-Type names the same boundary as the body, which the server needs to split
        // the parts.
        return send("POST", "/uploaders/" + uploader, token, "multipart/form-data; boundary=" + BOUNDARY, multipart(parts));
    }

    @Test
    void listsUploadersAndRunsFileSizeCheck() {
        DeployedApp.Res list = json("GET", "/uploaders", adminToken(), null);
        assertEquals(200, list.status, list.text());
        List<String> names = new ArrayList<>();
        list.content().forEach(u -> names.add(u.get("name").asText()));
        assertTrue(names.containsAll(List.of(FILE_SIZE, PKG + "systemtool.excel.DataModelUploader",
                PKG + "systemtool.excel.UserModelUploader")), names.toString());
        // The uploader's entry sits at the same index as its name, since names was built in
        // listing order.
        JsonNode fileSize = list.content().get(names.indexOf(FILE_SIZE));
        assertEquals("FILE_SIZE_UNIT", fileSize.get("parameters").get(0).get("name").asText());

        DeployedApp.Res bytes = upload(FILE_SIZE, adminToken(), "FILE_SIZE_UNIT", "Bytes", "a", new byte[1536], "b", new byte[10]);
        assertEquals(200, bytes.status, bytes.text());
        // With the unit Bytes, each file part gets its own line, in the order sent.
        assertEquals("[\"1536 Bytes\",\"10 Bytes\"]", bytes.content().toString());
        DeployedApp.Res kb = upload(FILE_SIZE, adminToken(), "a", new byte[1536]);
        // Without FILE_SIZE_UNIT the size is given in KB: 1536 / 1024 = 1.5, printed with three
        // decimals as 1.500 KB.
        assertEquals("[\"1.500 KB\"]", kb.content().toString(), kb.text());

        // A request with a unit but no file part is rejected with 400, as is an unknown uploader
        // name.
        assertEquals(400, upload(FILE_SIZE, adminToken(), "FILE_SIZE_UNIT", "KB").status);
        assertEquals(400, upload(PKG + "NoSuchUploader", adminToken(), "a", new byte[1]).status);
        // An unsupported unit passes the request checks but fails inside the uploader, giving 500.
        DeployedApp.Res badUnit = upload(FILE_SIZE, adminToken(), "FILE_SIZE_UNIT", "GB", "a", new byte[1]);
        assertEquals(500, badUnit.status, badUnit.text());
    }
}
