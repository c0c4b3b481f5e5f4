// Stand-in for the Baidu PCS SDK's BaiduPCSClient (vendor jar served nowhere). The cloud drive is a
// folder on this machine, the system property "baidu.pcs.drive" or "baidu-pcs" under the temp
// folder; an upload copies the file under the remote path there. Error codes: 6 for a token the
// sign-in stand-in (com.a.a.a_2) did not hand out, -31061 when the remote file exists, -1 when
// the listener stops the upload, 31066 when the local file can't be read.
package com.a.b;

import com.a.a.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class g {
    private String accessToken;

    public static File drive() {
        return new File(System.getProperty("baidu.pcs.drive",
                new File(System.getProperty("java.io.tmpdir"), "baidu-pcs").getPath()));
    }

    /** setAccessToken. */
    public void a(String accessToken) {
        this.accessToken = accessToken;
    }

    /** uploadFile: copies local to remote on the drive, telling the listener the progress. */
    public e a(String local, String remote, h listener) {
        e response = new e();
        if (!a_2.issued(accessToken)) {
            return fail(response, 6, "No permission to access data");
        }
        File source = new File(local);
        File target = new File(drive(), remote);
        if (target.exists()) {
            return fail(response, -31061, "file already exists");
        }
        target.getParentFile().mkdirs();
        long total = source.length();
        long done = 0;
        long last = System.currentTimeMillis();
        boolean stopped = false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (listener != null && !listener.b()) {
                    stopped = true;
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (listener != null && (done == total || now - last >= listener.a())) {
                    last = now;
                    listener.a(done, total);
                }
            }
        } catch (IOException ex) {
            target.delete();
            return fail(response, 31066, ex.toString());
        }
        if (stopped) {
            target.delete();
            return fail(response, -1, "cancelled");
        }
        return response;
    }

    private static e fail(e response, int code, String message) {
        response.a.a = code;
        response.a.b = message;
        return response;
    }
}
