/*
 * Sends one request over a fresh TCP socket and returns every byte the peer sends until it closes
 * the connection.
 */
package com.cyvolio.game.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketUtil
{
    /**
     * 发送请求，读取回应直到服务器关闭连接
     */
    public static byte[] sendRequest(String host, int port, int timeout, byte[] request) throws IOException
    {
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(host, port), timeout);
            // The same timeout bounds the connect and each read, so a silent peer ends in
            // SocketTimeoutException instead of a hang.
            socket.setSoTimeout(timeout);
            socket.getOutputStream().write(request);
            socket.getOutputStream().flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Because reading runs to end of stream, a peer that keeps the connection open is
            // stopped only by the read timeout.
            while((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
        finally
        {
            // Closing in finally releases the socket on success and on failure.
            socket.close();
        }
    }
}
