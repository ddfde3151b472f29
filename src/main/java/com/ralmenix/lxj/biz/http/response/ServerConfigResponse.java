/*
 * Reply carrying the list of ServerConfig entries sent by the server.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.db.bean.ServerConfig;

import java.util.List;

public class ServerConfigResponse extends BaseResponse {

    public List<ServerConfig> serverConfigs;

}
