package com.telredex.packet.pts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;

import org.apache.commons.io.IOUtils;

/**
 * Packet = JSON.
 * 
 * Packet gets serialized by Gson. "type" stores the encoded java class name.
 */
public class Packet<T> {
	/**
	 * Fully qualified class name of data, which toPacket reads back.
	 */
	private String type;
	private T data;

	/**
	 * src must not be null, because its runtime class name becomes type.
	 */
	public Packet(T src) {
		this.type = src.getClass().getName();
		this.data = src;
	}

	public Packet(String className, T src) {
		this.type = className;
		this.data = src;
	}

	public T getData() {
		return this.data;
	}

	public String getType() {
		return type;
	}

	/**
	 * Produce packet
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Parse packet
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static Packet<?> toPacket(String jsonStr) throws Exception {
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		JsonObject packet = parser.parse(jsonStr).getAsJsonObject();
		String type = packet.get("type").getAsString();
		// only the packet classes of this package are read from the data
		String ownPackage = Packet.class.getName().substring(0, Packet.class.getName().lastIndexOf('.') + 1);
		// The class must sit directly in this package.
		// com.telredex.packet.pts.Result$Result_Cover_Info passes; a subpackage or bare name does
		// not.
		if (!type.substring(0, type.lastIndexOf('.') + 1).equals(ownPackage))
			throw new ClassNotFoundException(type);
		Object data = gson.fromJson(packet.get("data"),
				Class.forName(type));
		// Packet(T) sets type again from the loaded data's class.
		return new Packet<Object>(data);
	}

	public static Packet<?> toPacket(Reader readerJsonData) throws Exception {
		return toPacket(IOUtils.toString(readerJsonData));
	}
}
