package com.seldeto.hlsip.exception;

/**
 * Hlsip Client抛出异常
 */

public class ClientException2 extends HlsipException{

}
