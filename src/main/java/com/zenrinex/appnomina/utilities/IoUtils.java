/*
 * Copies bytes between streams or between files. The stream copy buffers both sides, counts the
 * bytes, and closes both streams itself. The file copy opens, copies and closes its own pair of
 * file streams.
 */
package com.zenrinex.appnomina.utilities;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    private static final int BUFFER_SIZE = 2048;

    /**
     * Closing the buffered wrappers also closes input and output, so callers must not reuse them
     * afterwards. The count is an int, so more than Integer.MAX_VALUE bytes wraps to a negative
     * number.
     */
    public int copy(InputStream input, OutputStream output) throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer,0,BUFFER_SIZE)) != -1){
                out.write(buffer,0,n);
                count += n;
            }
            // Flushing inside try lets a write failure surface as an exception, while close errors
            // in finally are only logged.
            out.flush();
        }
        finally {
            try{
                out.close();
            }catch (IOException e){
                Log.d(e.getMessage(),e.toString());
            }
            try{
                in.close();
            }catch(IOException e){
                Log.d(e.getMessage(),e.toString());
            }
        }
        return count;
    }

    /**
     * Both files are closed, also when a read or write fails.
     */
    public void copy(File src, File dst) throws IOException {
        // FileOutputStream creates dst, or truncates it if it already exists.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // The loop ends when read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }


}
