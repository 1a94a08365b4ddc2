/*
 * Frames protocol messages. writeBody lays out the length, the op and the UTF-8 JSON. readBody
 * takes one int from the buffer's current position, so it must be called at the start of a frame.
 */
package com.evvator;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * A protocol body is an int length, the int op, then length - 4 bytes of JSON.
 */
public class DataTools {

	public static ByteBuffer writeBody(int op, Map<String, ?> map) {
		byte[] json = new JSONObject(map).toString().getBytes(Charset.forName("UTF-8"));
		ByteBuffer buf = ByteBuffer.allocate(8 + json.length);
		// The length counts the op's four bytes plus the JSON. For example, 10 JSON bytes give 14,
		// in an 18-byte buffer.
		buf.putInt(json.length + 4);
		buf.putInt(op);
		buf.put(json);
		return buf;
	}

	// 读取包头，返回包长
	public static int readBody(ByteBuffer buf) {
		return buf.getInt();
	}
}
