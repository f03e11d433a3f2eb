/*
 * Declares the member-account endpoints as Retrofit calls, each posting its parameters as a
 * form-encoded body to a path relative to the Retrofit base URL. A returned Call does nothing
 * until the caller runs execute() or enqueue(), and one Call object can run only once; clone()
 * gives a fresh one. Most calls send the API token under the "token" key, but updateToken and
 * removeToken use that key for a push-notification token. getKota, updateMember and registerMember
 * each take a provinsi_id.
 */
package com.synerex.dailyprayer.rest;

import com.synerex.dailyprayer.retrofit.CommonResponse;
import com.synerex.dailyprayer.retrofit.GeneralResponse;
import com.synerex.dailyprayer.retrofit.MemberResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountService {
    @FormUrlEncoded
    @POST("member/get_member")
    Call<MemberResponse> getMember(@Field("token") String token,
                                   @Field("email") String member_email);
    /**
     * Parameters bind by position, and their order differs from registerMember's: gender and dob
     * come first here. A caller switching between the two must reorder the arguments. The int
     * gender is sent as its decimal string.
     */
    @FormUrlEncoded
    @POST("member/member_update")
    Call<GeneralResponse> updateMember(
                                         @Field("member_gender")int member_gender,
                                         @Field("member_dob")String member_dob,
                                         @Field("member_name")String member_name,
                                         @Field("member_phone")String member_phone,
                                         @Field("member_email")String member_email,
                                         @Field("token")String token,
                                         @Field("provinsi_id")String provinsi_id,
                                         @Field("kota_id")String kota_id,
                                         @Field("profile")String profile,
                                         @Field("gereja")String gereja,
                                         @Field("pemimpin_kesan")String pemimpin_kesan);
    @FormUrlEncoded
    @POST("member/get_provinsi")
    Call<GeneralResponse> getProvinsi(@Field("token")String token);

    /**
     * Sends the chosen provinsi_id with the token; the result arrives in the same GeneralResponse
     * type that getProvinsi returns.
     */
    @FormUrlEncoded
    @POST("member/get_kota")
    Call<GeneralResponse> getKota(@Field("token")String token, @Field("provinsi_id") String provinsi_id);

    @FormUrlEncoded
    @POST("member/reset_progress")
    Call<CommonResponse> resetProgress(@Field("token") String token, @Field("member_id") String member_id);

    /**
     * Sends the same fields as updateMember, less profile, in a different order. Name, phone and
     * email lead, and pemimpin_kesan comes before gereja, the reverse of updateMember.
     */
    @FormUrlEncoded
    @POST("member/member_create")
    Call<GeneralResponse> registerMember(@Field("member_name") String member_name
            , @Field("member_phone") String member_phone
            , @Field("member_email") String member_email
            , @Field("member_gender") int member_gender
            , @Field("member_dob") String member_dob
            , @Field("token") String token
            , @Field("provinsi_id") String provinsi_id
            ,@Field("kota_id") String kota_id
            ,@Field("pemimpin_kesan") String pemimpin_kesan
            ,@Field("gereja") String gereja
    );

    /**
     * Email comes before token here, the reverse of getMember, though getMember also sends its
     * email under the "email" key.
     */
    @FormUrlEncoded
    @POST("member/get_member_progress")
    Call<GeneralResponse> getMemberProgress(@Field("email") String email,
                                            @Field("token")String token);

    /**
     * The "token" form key carries the firebase_token argument here, not the API token that the
     * other calls send under that key. removeToken below does the same.
     */
    @FormUrlEncoded
    @POST("token/insert_token")
    Call<GeneralResponse> updateToken(@Field("member_id") String member_id, @Field("token") String firebase_token);


    @FormUrlEncoded
    @POST("token/remove_token")
    Call<GeneralResponse> removeToken(@Field("member_id") String member_id, @Field("token") String firebase_token);


}
