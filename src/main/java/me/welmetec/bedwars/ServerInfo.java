package me.welmetec.bedwars;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * MOTD and player counts of a Minecraft server, read with the server-list ping (1.7 and later):
 * a handshake asking for the status state, a status request, and the JSON status in reply.
 */
public final class ServerInfo {

	private final String host;
	private final int port;
	private final int timeout;
	private String motd;
	private int onlineCount;
	private int max;

	public ServerInfo(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * Pings the server once. A failure leaves the MOTD null and both counts 0, then is thrown.
	 */
	public final void refresh() throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(this.host, this.port), this.timeout);
			socket.setSoTimeout(this.timeout);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());

			// Handshake: packet 0, protocol 47 (1.8), address, port, next state 1 (status).
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream handshake = new DataOutputStream(bytes);
			writeVarInt(handshake, 0);
			writeVarInt(handshake, 47);
			byte[] address = this.host.getBytes(StandardCharsets.UTF_8);
			writeVarInt(handshake, address.length);
			handshake.write(address);
			handshake.writeShort(this.port);
			writeVarInt(handshake, 1);
			writeVarInt(out, bytes.size());
			out.write(bytes.toByteArray());
			// Status request: an empty packet 0.
			writeVarInt(out, 1);
			writeVarInt(out, 0);
			out.flush();

			readVarInt(in);
			if (readVarInt(in) != 0)
				throw new IOException("Resposta inesperada de " + this.host + ":" + this.port);
			byte[] json = new byte[readVarInt(in)];
			in.readFully(json);

			JsonObject status = new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonElement description = status.get("description");
			JsonObject players = status.getAsJsonObject("players");
			this.onlineCount = players.get("online").getAsInt();
			this.max = players.get("max").getAsInt();
			this.motd = description.isJsonObject() ? description.getAsJsonObject().get("text").getAsString() : description.getAsString();
		} catch (IOException | RuntimeException ex) {
			this.motd = null;
			this.onlineCount = 0;
			this.max = 0;
			throw ex;
		}
	}

	private static void writeVarInt(DataOutputStream out, int value) throws IOException {
		while ((value & ~0x7F) != 0) {
			out.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.writeByte(value);
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = in.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return value;
		}
		throw new IOException("VarInt longo demais");
	}

	/**
	 * Null while the server is offline, that is after a failed ping.
	 */
	public final String getMotd() {
		return this.motd;
	}

	public final int getOnlineCount() {
		return this.onlineCount;
	}

	public final int getMax() {
		return this.max;
	}
}
