/*
 * Declares Retrofit service interfaces, one nested interface per feature group. Each method is a
 * POST that sends an ApiRequest as its body and returns a Call typed to the response class the
 * reply is decoded into; callers then execute or enqueue that Call. Each path starts with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path the base URL has.
 * That lets one Retrofit instance reach the lxjsdkApi, vdcs_hori, tsms and uums prefixes.
 */
package com.ralmenix.lxj.biz.http;

import com.ralmenix.lxj.biz.http.request.ApiRequest;
import com.ralmenix.lxj.biz.http.response.AuthenticationReponse;
import com.ralmenix.lxj.biz.http.response.BaseCodeResponse;
import com.ralmenix.lxj.biz.http.response.BaseResponse;
import com.ralmenix.lxj.biz.http.response.BindAddressResponse;
import com.ralmenix.lxj.biz.http.response.CheckRandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.DistributeRoomsResponse;
import com.ralmenix.lxj.biz.http.response.DoorPwdResponse;
import com.ralmenix.lxj.biz.http.response.ForbidenResponse;
import com.ralmenix.lxj.biz.http.response.InvitationAddResponse;
import com.ralmenix.lxj.biz.http.response.MachineQueryResponse;
import com.ralmenix.lxj.biz.http.response.PicRandomResponse;
import com.ralmenix.lxj.biz.http.response.PstnGetResponse;
import com.ralmenix.lxj.biz.http.response.RandomCodeResponse;
import com.ralmenix.lxj.biz.http.response.RoomBindResponse;
import com.ralmenix.lxj.biz.http.response.ServerConfigResponse;
import com.ralmenix.lxj.biz.http.response.SubAccountResponse;
import com.ralmenix.lxj.biz.http.response.ValidQrcHouseholdResponse;
import com.ralmenix.lxj.biz.http.response.ValidQrcPhoneResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api {

    /**
     * Calls used around login, spread over four different service prefixes.
     */
    interface Login {

        /**
         * The only endpoint under the lxjsdkApi prefix.
         */
        @POST("/lxjsdkApi/authentication")
        Call<AuthenticationReponse> authentication(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/queryDistributeRooms")
        Call<DistributeRoomsResponse> queryDistributeRooms(
                @Body ApiRequest request
        );

        /**
         * The only endpoint under the tsms prefix.
         */
        @POST("/tsms/servlet/queryBindAddress")
        Call<BindAddressResponse> queryBindAddress(
                @Body ApiRequest request
        );

        @POST("/uums/servlet/getAllConfigsServlet")
        Call<ServerConfigResponse> loadConfig(
                @Body ApiRequest request
        );
    }

    /**
     * Query, add, set and delete on one servlet family; the three writes return only the plain
     * BaseResponse.
     */
    interface AlternatePhone {
        @POST("/vdcs_hori/servlet/queryPstnAllowCall")
        Call<PstnGetResponse> queryPstnAllowCall(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/addPstnAllowCall")
        Call<BaseResponse> addPstnAllowCall(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/setPstnAllowCall")
        Call<BaseResponse> setPstnAllowCall(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/delPstnAllowCall")
        Call<BaseResponse> delPstnAllowCall(
                @Body ApiRequest apiRequest
        );
    }

    /**
     * Household machine listing and binding; the writes here decode into BaseCodeResponse rather
     * than BaseResponse.
     */
    interface FamilyMachine {
        @POST("/vdcs_hori/servlet/queryAllHouseholdMachine")
        Call<MachineQueryResponse> queryAllHouseholdMachine(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/bindHouseTerminal")
        Call<BaseCodeResponse> bindHouseTerminal(
                @Body ApiRequest apiRequest
        );

        /**
         * Same path as HousingManager.delSubAccount but declared with BaseCodeResponse, so the
         * same reply is read through a different response class depending on which interface the
         * caller uses.
         */
        @POST("/vdcs_hori/servlet/delSubAccount")
        Call<BaseCodeResponse> delSubAccount(
                @Body ApiRequest apiRequest
        );
    }

    /**
     * Sub-account listing, alias change and invitation calls; appInvitation and
     * repeatAppInvitation share InvitationAddResponse.
     */
    interface HouseholdManager {

        @POST("/vdcs_hori/servlet/queryAllSubAccount")
        Call<SubAccountResponse> queryAllSubAccount(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/updateAliasName")
        Call<BaseResponse> updateAliasName(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/repeatAppInvitation")
        Call<InvitationAddResponse> repeatAppInvitation(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/appInvitation")
        Call<InvitationAddResponse> appInvitation(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/removeInvitation")
        Call<BaseResponse> removeInvitation(
                @Body ApiRequest apiRequest
        );

        @POST("/vdcs_hori/servlet/sendInvitationMsg")
        Call<BaseCodeResponse> sendInvitationMsg(
                @Body ApiRequest apiRequest
        );
    }

    /**
     * Mixes vdcs_hori binding calls with the two uums picture-code servlets, so one interface
     * spans two service prefixes.
     */
    interface HousingManager {
        @POST("/vdcs_hori/servlet/applySubAccount")
        Call<BaseCodeResponse> applySubAccount(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/getRandomCode")
        Call<RandomCodeResponse> getRandomCode(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/bindRoomsManual")
        Call<RoomBindResponse> bindRoomsManual(
                @Body ApiRequest request
        );

        @POST("/uums/servlet/getPicRandomServlet")
        Call<PicRandomResponse> getPicRandomServlet(
                @Body ApiRequest request
        );

        @POST("/uums/servlet/checkRandomCodeServlet")
        Call<CheckRandomCodeResponse> checkRandomCodeServlet(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/validQrcHouseholdInfo")
        Call<ValidQrcHouseholdResponse> validQrcHouseholdInfo(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/bindRoomsQrcCode")
        Call<BaseCodeResponse> bindRoomsQrcCode(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/delSubAccount")
        Call<BaseResponse> delSubAccount(
                @Body ApiRequest request
        );
    }

    /**
     * Reads and writes the local not-disturb setting; the write returns BaseCodeResponse.
     */
    interface Forbiden {
        @POST("/vdcs_hori/servlet/queryLocalNotDisturb")
        Call<ForbidenResponse> queryLocalNotDisturb(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/setLocalNotDisturb")
        Call<BaseCodeResponse> setLocalNotDisturb(
                @Body ApiRequest request
        );
    }

    /**
     * Door password retrieval and QR phone validation, each decoded into its own response type.
     */
    interface Lock {
        @POST("/vdcs_hori/servlet/getOpenPassword")
        Call<DoorPwdResponse> getOpenPassword(
                @Body ApiRequest request
        );

        @POST("/vdcs_hori/servlet/validQrcPhone")
        Call<ValidQrcPhoneResponse> validQrcPhone(
                @Body ApiRequest request
        );
    }
}
