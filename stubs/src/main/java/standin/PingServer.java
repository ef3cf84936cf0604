// Stand-in server: answers the Minecraft server-list ping (1.7+ protocol) on server-ip:server-port:
// handshake (next state 1), status request → JSON from a fired ServerListPingEvent, ping → pong.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.server.ServerListPingEvent;

public final class PingServer implements Runnable {
    private final Server server;
    private ServerSocket socket;

    public PingServer(Server server) {
        this.server = server;
    }

    /** Binds and starts answering; a taken port is a warning, not a failure. */
    public void start() {
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(server.getIp(), server.getPort()));
        } catch (IOException e) {
            Out.server("WARNING **** FAILED TO BIND TO PORT! " + server.getIp() + ":" + server.getPort() + " (" + e.getMessage()
                    + "); the server-list ping is not answered");
            socket = null;
            return;
        }
        Out.server("Starting Minecraft server on " + server.getIp() + ":" + socket.getLocalPort());
        Thread t = new Thread(this, "standin-ping");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (socket != null && !socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> handle(s), "standin-ping-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(c.getInputStream());
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            byte[] hs = readPacket(in);
            DataInputStream h = new DataInputStream(new java.io.ByteArrayInputStream(hs));
            if (readVarInt(h) != 0)
                return;
            readVarInt(h); // protocol
            byte[] host = new byte[readVarInt(h)];
            h.readFully(host);
            h.readUnsignedShort();
            // Only status connections (next state 1) are answered, and a login handshake (next
            // state 2) just closes the socket, while a real server would go on to log the player
            // in.
            if (readVarInt(h) != 1)
                return;
            while (true) {
                byte[] p = readPacket(in);
                DataInputStream pd = new DataInputStream(new java.io.ByteArrayInputStream(p));
                int id = readVarInt(pd);
                if (id == 0) {
                    InetAddress addr = c.getInetAddress();
                    ServerListPingEvent evt = new ServerListPingEvent(server.getMotd(), server.getOnlinePlayers().size(),
                            server.getMaxPlayers());
                    Bukkit.getPluginManager().callEvent(evt);
                    // The version name and protocol are fixed at 1.8.8 and 47, and no player
                    // sample or favicon is sent, unlike a real server's status reply, which
                    // reports its own version.
                    String json = "{\"version\":{\"name\":\"1.8.8\",\"protocol\":47},\"players\":{\"max\":" + evt.getMaxPlayers()
                            + ",\"online\":" + evt.getNumPlayers() + "},\"description\":{\"text\":" + quote(evt.getMotd()) + "}}";
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    DataOutputStream d = new DataOutputStream(b);
                    writeVarInt(d, 0);
                    byte[] j = json.getBytes(StandardCharsets.UTF_8);
                    writeVarInt(d, j.length);
                    d.write(j);
                    writePacket(out, b.toByteArray());
                } else if (id == 1) {
                    long v = pd.readLong();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    DataOutputStream d = new DataOutputStream(b);
                    writeVarInt(d, 1);
                    d.writeLong(v);
                    writePacket(out, b.toByteArray());
                    return;
                } else
                    return;
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            if (ch == '"' || ch == '\\')
                sb.append('\\').append(ch);
            else if (ch < 0x20)
                sb.append(String.format("\\u%04x", (int) ch));
            else
                sb.append(ch);
        }
        return sb.append('"').toString();
    }

    /**
     * A pre-1.7 (legacy) ping is not recognised by this framing and gets no answer, while a real
     * server replies to it.
     */
    private static byte[] readPacket(DataInputStream in) throws IOException {
        int len = readVarInt(in);
        if (len < 0 || len > 32767)
            throw new IOException("bad packet length " + len);
        byte[] b = new byte[len];
        in.readFully(b);
        return b;
    }

    private static void writePacket(DataOutputStream out, byte[] body) throws IOException {
        writeVarInt(out, body.length);
        out.write(body);
        out.flush();
    }

    static int readVarInt(InputStream in) throws IOException {
        int value = 0, shift = 0, b;
        do {
            b = in.read();
            if (b < 0)
                throw new IOException("end of stream");
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35)
                throw new IOException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    static void writeVarInt(DataOutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
