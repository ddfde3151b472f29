/*
 * Root checked exception type for the library, built only without arguments.
 */
package com.seldeto.hlsip.exception;

public class HlsipException extends Exception{

    public HlsipException(){
    }

}
