/*
 * A multipart request body that wraps the output stream while it is written, counts the bytes that
 * pass and calls onProgress with the percentage of totalSize sent so far.
 */
package com.renvozo.libmtsns.net.model;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports how much of it has been written, 0-100.
 */
public abstract class ProgressCallback extends MultipartEntity {

    /**
     * Must be set to the body's full length before writing; while it is 0 or less, onProgress is
     * never called.
     */
    private long totalSize;

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public abstract void onProgress(int progress);

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each writeTo makes a new counter, so a second write of the body starts again from 0.
        super.writeTo(new FilterOutputStream(outstream) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                count(len);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                count(1);
            }

            private void count(int len) {
                written += len;
                if (totalSize > 0) {
                    // Called on every write, so the same value may repeat; e.g. 250 of 1000 bytes
                    // gives 25, and min caps it at 100 if more than totalSize is written.
                    onProgress((int) Math.min(100, written * 100 / totalSize));
                }
            }
        });
    }
}
