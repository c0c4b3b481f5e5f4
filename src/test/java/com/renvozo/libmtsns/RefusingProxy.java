package com.renvozo.libmtsns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A proxy on 127.0.0.1 that records each request line and refuses it, as an unreachable server
 * would, so a request to a sign-in service's fixed host never leaves this machine.
 */
public class RefusingProxy {
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final ServerSocket socket;
    private final String[] settings;

    /** Listens and points the given proxy settings ("https", "twitter4j.http") at itself. */
    public RefusingProxy(String... settings) throws IOException {
        this.settings = settings;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        requests.add(new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
                        client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes("US-ASCII"));
                        client.close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }
        }).start();
        for (String setting : settings) {
            System.setProperty(setting + ".proxyHost", "127.0.0.1");
            System.setProperty(setting + ".proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    public void close() throws IOException {
        for (String setting : settings) {
            System.clearProperty(setting + ".proxyHost");
            System.clearProperty(setting + ".proxyPort");
        }
        socket.close();
    }
}
