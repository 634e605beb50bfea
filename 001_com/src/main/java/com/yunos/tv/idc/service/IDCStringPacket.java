/*
 * Carries one string in both directions as a JSON object with a type field and a content field.
 * For sending, pre_encode serialises type 1 and the string into packetbyte, which length and
 * encode then expose, so pre_encode must run before either. For receiving, decode parses the JSON
 * back into mType and mStrBuf.
 */
package com.yunos.tv.idc.service;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCStringPacket extends IIdcVConnPacket.Stub {

	private final String PACKET_TYPE = "type";
	private final String PACKET_CONTENT = "content";
	private final int PACKET_STRING_TYPE = 1;
	private int mType = 0;
	private String mStrBuf ; 

	private byte[] packetbyte;

	public IDCStringPacket() {

	}

	public IDCStringPacket(String info) {
		mStrBuf = info;
	}

	@Override
	public boolean decode(byte[] dataByte) {
		
		 
		String dataStr = new String(dataByte);
		
		try {
			JSONObject jSonEvent = new JSONObject(dataStr);
			mType = jSonEvent.getInt(PACKET_TYPE);
			mStrBuf = jSonEvent.getString(PACKET_CONTENT);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return true;
	}

	@Override
	public void encode(byte[] buffer) {

		int sz = packetbyte.length;
		// buffer must hold at least length() bytes.
		for (int idx = 0; idx<sz; idx++){
			
			buffer[idx] = packetbyte[idx];
		}
		

	}

	public String getStrConent() {
		return mStrBuf;
	}

	public int getType() {
		return mType;
	}

	@Override
	public int length() {
	 
		return packetbyte.length;
	}

	@Override
	public void pre_encode() {
		JSONObject jSonEvent = new JSONObject();

		try {

			jSonEvent.put(PACKET_TYPE, PACKET_STRING_TYPE);
			jSonEvent.put(PACKET_CONTENT, mStrBuf);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String strSend = jSonEvent.toString();
		if (null != strSend) {
			 
			 
			// Example: info hi gives a 25-byte JSON text holding type 1 and content hi, so length
			// returns 25.
			packetbyte = strSend.getBytes();
		}
	}

}
