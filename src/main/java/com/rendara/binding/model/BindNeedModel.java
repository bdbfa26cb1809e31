/*
 * Bean for the server address and user key. The port is kept as a string, and the key array is
 * stored as the given reference without copying.
 */
package com.rendara.binding.model;

/**
 * 绑定需要的数据：服务器ip、端口和用户key
 */
public class BindNeedModel {
	private String serverIp;
	private String serverPort;
	private byte[] userKey;

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public byte[] getUserKey() {
		return userKey;
	}

	public void setUserKey(byte[] userKey) {
		this.userKey = userKey;
	}
}
