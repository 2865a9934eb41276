/*
 * Declares the app's server endpoints as a Retrofit service, with paths resolved against the base
 * URL given when MedicineRepository creates the service. Most endpoints post URL-encoded form
 * fields from a map. The symptom search sends query parameters, three endpoints are multipart
 * uploads, and both downloads are streamed. Calls are only built here; MedicineRepository enqueues
 * them, either through HttpClient.enqueue or, for downloads, with its own callbacks.
 */
package com.ixvevio.studymedicine.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

import java.util.HashMap;

/**
 * Every endpoint returns a call typed on ResponseBody. MedicineRepository builds the maps and parts and
 * picks the model class each reply is parsed into.
 */
public interface MedicineApi {
	/**
	 * Companion has no members and only a private constructor, so this constant is its single
	 * instance.
	 */
	Companion Companion = new Companion();

	@FormUrlEncoded
	@POST("api/file/download")
	@Streaming
	retrofit2.Call<ResponseBody> downloadFile(@FieldMap HashMap<String, String> params);

	/**
	 * Same form and streaming behaviour as downloadFile; BaseDownloadCallback receives its reply.
	 */
	@FormUrlEncoded
	@POST("api/file/download/base")
	@Streaming
	retrofit2.Call<ResponseBody> downloadBaseFile(@FieldMap HashMap<String, String> params);

	/**
	 * The only GET: map entries become URL query parameters instead of form fields.
	 */
	@GET("api/symptom/search")
	retrofit2.Call<ResponseBody> searchSymptom(@QueryMap HashMap<String, String> params);

	/**
	 * Takes two named form fields instead of a map, so both keys are always present.
	 */
	@FormUrlEncoded
	@POST("api/message/feedBack")
	retrofit2.Call<ResponseBody> sendFeedback(@Field("content") String content, @Field("contactWay") String contactWay);

	@FormUrlEncoded
	@POST("api/member/get")
	retrofit2.Call<ResponseBody> getMember(@Field("loginId") String loginId);

	@FormUrlEncoded
	@POST("api/sms/sendcode")
	retrofit2.Call<ResponseBody> sendSmsCode(@FieldMap HashMap<String, String> params);

	/**
	 * Mobile registration and wxAuthCode registration both post here; only the map contents
	 * differ.
	 */
	@FormUrlEncoded
	@POST("api/member/register/login")
	retrofit2.Call<ResponseBody> registerLogin(@FieldMap HashMap<String, String> params);

	@FormUrlEncoded
	@POST("api/member/auto")
	retrofit2.Call<ResponseBody> autoLogin(@FieldMap HashMap<String, String> params);

	@FormUrlEncoded
	@POST("api/member/update")
	retrofit2.Call<ResponseBody> updateMember(@FieldMap HashMap<String, String> params);

	@FormUrlEncoded
	@POST("api/article/list")
	retrofit2.Call<ResponseBody> listArticles(@FieldMap HashMap<String, String> params);

	@FormUrlEncoded
	@POST("api/article/add")
	retrofit2.Call<ResponseBody> addArticle(@FieldMap HashMap<String, String> params);

	/**
	 * The three upload endpoints take a field map of RequestBody parts plus exactly one file part, both
	 * built with UploadRequestHelper in MedicineRepository.
	 */
	@Multipart
	@POST("api/file/upload/offline")
	retrofit2.Call<ResponseBody> uploadOfflineFile(@PartMap HashMap<String, RequestBody> fields, @Part MultipartBody.Part file);

	/**
	 * Same part layout as the offline upload; MedicineRepository supplies only loginId in the
	 * field map.
	 */
	@Multipart
	@POST("api/member/headImage")
	retrofit2.Call<ResponseBody> uploadHeadImage(@PartMap HashMap<String, RequestBody> fields, @Part MultipartBody.Part file);

	/**
	 * The reply to this upload is parsed as UploadFileContent rather than BaseResponse.
	 */
	@Multipart
	@POST("api/file/merge/db")
	retrofit2.Call<ResponseBody> mergeDbFile(@PartMap HashMap<String, RequestBody> fields, @Part MultipartBody.Part file);

	/**
	 * Both recommendation endpoints receive loginId plus an id map from MedicineRepository, with
	 * null values already turned into empty strings.
	 */
	@FormUrlEncoded
	@POST("api/intelligent/batch/recommend/symptom")
	retrofit2.Call<ResponseBody> batchRecommendSymptom(@FieldMap HashMap<String, String> params);

	@FormUrlEncoded
	@POST("api/intelligent/recommend/medication")
	retrofit2.Call<ResponseBody> recommendMedication(@FieldMap HashMap<String, String> params);

	final class Companion {
		private Companion() {
		}
	}
}
