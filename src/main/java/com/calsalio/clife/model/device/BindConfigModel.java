/*
 * Server address and port for device binding; the port is a string, so it needs parsing before any
 * numeric use.
 */
package com.calsalio.clife.model.device;

import java.io.Serializable;

/**
 * 绑定配置：设备连接的服务器地址和端口
 */
public class BindConfigModel implements Serializable {
    private String serverIp;
    private String serverPort;

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }
}
