package com.seldeto.hlsip.exception;

/**
 * 服务器端错误
 */

public class ServerException extends HlsipException {

}
