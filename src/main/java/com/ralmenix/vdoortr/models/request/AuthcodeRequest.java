package com.ralmenix.vdoortr.models.request;

/**
 * Authentication code request consistent with {@link BaseRequestModel}
 */
public class AuthcodeRequest extends BaseRequestModel {
}
