/*
 * Builds the requests for every MedicineApi endpoint and passes each call to HttpClient.enqueue,
 * along with the listener and the model class the reply is parsed into. Most methods first read
 * the signed-in user's loginId from the application object and send it, as an empty string when
 * there is no user or user content. Uploads check that the file exists before building any
 * request. The two downloads skip HttpClient.enqueue and use their own callbacks, which stream the
 * body to a file. One instance is created when the class loads.
 */
package com.ixvevio.studymedicine.network;

import android.text.TextUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.ixvevio.base.ConfigManager;
import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.httpclient.HttpClient;
import com.ixvevio.httpclient.helper.UploadRequestHelper;
import com.ixvevio.httpclient.modle.BaseResponse;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.model.EventListContent;
import com.ixvevio.studymedicine.model.PostObjectContent;
import com.ixvevio.studymedicine.model.RecommendMedicationContent;
import com.ixvevio.studymedicine.model.RecommendSymptomContent;
import com.ixvevio.studymedicine.model.SymptomThinkContent;
import com.ixvevio.studymedicine.model.UploadFileContent;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.model.VerCodeContent;

import java.io.File;
import java.util.HashMap;

public final class MedicineRepository {
	/**
	 * Set by the private constructor, which the static initialiser calls once at class load, so
	 * the field is non-null as soon as the class can be used.
	 */
	public static MedicineRepository instance = null;

	static {
		new MedicineRepository();
	}

	private MedicineRepository() {
		instance = this;
	}

	/**
	 * The baseUrl config value is read again and HttpClient.create is called on every request
	 * method.
	 */
	public final MedicineApi getService() {
		return HttpClient.create(ConfigManager.getInstance().getString("baseUrl"), MedicineApi.class);
	}

	public final void getUserInfo(HttpCallback listener) {
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		// Resolves to null when there is no user or no user content; getMember then receives an
		// empty string.
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? 
				null : user.getLoginId();
		HttpClient.enqueue(getService().getMember(loginId == null ? "" : loginId), listener, UserContent.class);
	}

	public final void autoLoginById(String loginId, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();

		// With a null or empty loginId the map stays empty, and autoLogin posts no fields.
		if (!TextUtils.isEmpty(loginId)) {
			map.put("loginId", loginId);
		}
		HttpClient.enqueue(getService().autoLogin(map), listener, UserContent.class);
	}

	public final void updateMember(String nickName, String idName, String mobile, String mobileCode, String codeNo, String email, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		// loginId is always sent. Each other argument is added only when non-empty, so null or ""
		// values are left out of the form.
		map.put("loginId", loginId == null ? "" : loginId);
		if (!TextUtils.isEmpty(nickName)) {
			map.put("nickName", nickName);
		}
		if (!TextUtils.isEmpty(idName)) {
			map.put("idName", idName);
		}
		if (!TextUtils.isEmpty(mobile)) {
			map.put("mobile", mobile);
		}
		if (!TextUtils.isEmpty(mobileCode)) {
			map.put("mobileCode", mobileCode);
		}
		if (!TextUtils.isEmpty(codeNo)) {
			map.put("codeNo", codeNo);
		}
		if (!TextUtils.isEmpty(email)) {
			map.put("email", email);
		}
		HttpClient.enqueue(getService().updateMember(map), listener, BaseResponse.class);
	}

	public final void registerByMobile(String codeNo, String mobile, String mobileCode, String regType, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		// All four values go into the map as given, with no empty check, unlike updateMember.
		map.put("codeNo", codeNo);
		map.put("mobile", mobile);
		map.put("mobileCode", mobileCode);
		map.put("regType", regType);
		HttpClient.enqueue(getService().registerLogin(map), listener, UserContent.class);
	}

	/**
	 * Requests an SMS code through sendSmsCode and parses the reply as VerCodeContent.
	 * loginId is added only when it is non-empty.
	 */
	public final void requestSmsCode(String mobile, String smsType, String loginId, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(loginId)) {
			map.put("loginId", loginId);
		}
		map.put("mobile", mobile);
		map.put("smsType", smsType);
		HttpClient.enqueue(getService().sendSmsCode(map), listener, VerCodeContent.class);
	}

	public final void registerByWxCode(String wxAuthCode, String regType, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		// Uses the same registerLogin endpoint as registerByMobile, with wxAuthCode in place of
		// the mobile fields.
		map.put("wxAuthCode", wxAuthCode);
		map.put("regType", regType);
		HttpClient.enqueue(getService().registerLogin(map), listener, UserContent.class);
	}

	public final void uploadOfflineFile(String durationTime, String fileDBId, long ldbAttId, String linkId, String linkType, String filePath, HttpCallback listener) {
		File file = new File(filePath);
		// A missing file is reported at once with code "1", and no request is built.
		if (!file.exists()) {
			listener.onFailure("1", "file not exist");
		} else {
			HashMap<String, RequestBody> map = new HashMap<>();
			if (!TextUtils.isEmpty(durationTime)) {
				map.put("durationTime", UploadRequestHelper.createRequestBody(durationTime));
			}
			UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
			com.ixvevio.studymedicine.model.User user;
			String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
			// Unlike the form methods, this passes a null loginId to createRequestBody unchanged
			// instead of replacing it with an empty string.
			map.put("loginId", UploadRequestHelper.createRequestBody(loginId));
			// The field is sent only for positive ids: 0 or -1 leave it out, and 42 is sent as
			// "42".
			if (ldbAttId > 0) {
				map.put("ldbAttId", UploadRequestHelper.createRequestBody(String.valueOf(ldbAttId)));
			}
			map.put("linkType", UploadRequestHelper.createRequestBody(linkType));
			map.put("linkId", UploadRequestHelper.createRequestBody(linkId));
			// The local path is uploaded as its own part named attachLocalPath.
			map.put("attachLocalPath", UploadRequestHelper.createRequestBody(filePath));
			MedicineApi service = getService();
			// fileDBId is the first argument where the head-image and merge uploads pass "file";
			// the listener is also handed to createFilePart.
			MultipartBody.Part part = UploadRequestHelper.createFilePart(fileDBId, "file", file, listener);
			HttpClient.enqueue(service.uploadOfflineFile(map, part), listener, BaseResponse.class);
		}
	}

	public final void listArticles(String categoryId, String input, Integer pageNumber, Integer pageSize, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(categoryId)) {
			map.put("categoryId", categoryId);
		}
		if (!TextUtils.isEmpty(input)) {
			map.put("input", input);
		}
		// Page number and size are always sent through String.valueOf, while categoryId and input
		// are sent only when non-empty.
		map.put("pageNumber", String.valueOf(pageNumber));
		map.put("pageSize", String.valueOf(pageSize));
		HttpClient.enqueue(getService().listArticles(map), listener, EventListContent.class);
	}

	public final void addArticle(String categoryId, String title, String content, String attId, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		map.put("categoryId", categoryId);
		map.put("title", title);
		map.put("content", content);
		if (!TextUtils.isEmpty(attId)) {
			map.put("attId", attId);
		}
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		// loginId is added after the article fields, falling back to an empty string; the reply is
		// parsed as PostObjectContent.
		map.put("loginId", loginId == null ? "" : loginId);
		HttpClient.enqueue(getService().addArticle(map), listener, PostObjectContent.class);
	}

	public final void sendFeedback(String content, String contactWay, HttpCallback listener) {
		// No loginId is attached here; only content and contactWay are sent.
		HttpClient.enqueue(getService().sendFeedback(content, contactWay), listener, BaseResponse.class);
	}

	public final void uploadHeadImage(String filePath, HttpCallback listener) {
		File file = new File(filePath);
		if (!file.exists()) {
			// Same existence check and code "1" failure as the other uploads.
			listener.onFailure("1", "file not exist");
		} else {
			HashMap<String, RequestBody> map = new HashMap<>();
			UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
			com.ixvevio.studymedicine.model.User user;
			String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
			map.put("loginId", UploadRequestHelper.createRequestBody(loginId));
			MedicineApi service = getService();
			// Unlike the offline upload, both createFilePart names are the literal "file".
			MultipartBody.Part part = UploadRequestHelper.createFilePart("file", "file", file, listener);
			HttpClient.enqueue(service.uploadHeadImage(map, part), listener, BaseResponse.class);
		}
	}

	public final void downloadFile(String filePath, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		map.put("loginId", loginId == null ? "" : loginId);
		// Bypasses HttpClient.enqueue: DownloadCallback writes the streamed body to filePath,
		// replaces the database files, then reports to the listener.
		getService().downloadFile(map).enqueue(new DownloadCallback(filePath, listener));
	}

	public final void downloadBaseFile(String filePath, HttpCallback listener) {
		HashMap<String, String> map = new HashMap<>();
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		map.put("loginId", loginId == null ? "" : loginId);
		// Same request shape as downloadFile but sent to the base endpoint; BaseDownloadCallback
		// replaces the other database files instead.
		getService().downloadBaseFile(map).enqueue(new BaseDownloadCallback(filePath, listener));
	}

	public final void mergeDbFile(String filePath, HttpCallback listener) {
		File file = new File(filePath);
		if (!file.exists()) {
			listener.onFailure("1", "file not exist");
		} else {
			HashMap<String, RequestBody> map = new HashMap<>();
			UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
			com.ixvevio.studymedicine.model.User user;
			String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
			map.put("loginId", UploadRequestHelper.createRequestBody(loginId));
			MedicineApi service = getService();
			MultipartBody.Part part = UploadRequestHelper.createFilePart("file", "file", file, listener);
			// Parsed as UploadFileContent, while the other two uploads use BaseResponse.
			HttpClient.enqueue(service.mergeDbFile(map, part), listener, UploadFileContent.class);
		}
	}

	public final void batchRecommendSymptom(String batchRecommendUniqId, String hasExistSymptomNames, String symptomKeys, String symptomName, HttpCallback listener) {
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		HashMap<String, String> map = new HashMap<>();
		// All five keys are always present, with each null argument sent as an empty string.
		map.put("loginId", loginId == null ? "" : loginId);
		map.put("batchRecommendUniqId", batchRecommendUniqId == null ? "" : batchRecommendUniqId);
		map.put("hasExistSymptomNames", hasExistSymptomNames == null ? "" : hasExistSymptomNames);
		map.put("symptomKeys", symptomKeys == null ? "" : symptomKeys);
		map.put("symptomName", symptomName == null ? "" : symptomName);
		HttpClient.enqueue(getService().batchRecommendSymptom(map), listener, RecommendSymptomContent.class);
	}

	public final void recommendMedication(String recommendUniqId, HttpCallback listener) {
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();
		HashMap<String, String> map = new HashMap<>();
		map.put("loginId", loginId == null ? "" : loginId);
		// recommendUniqId falls back to an empty string, as loginId does.
		map.put("recommendUniqId", recommendUniqId == null ? "" : recommendUniqId);
		HttpClient.enqueue(getService().recommendMedication(map), listener, RecommendMedicationContent.class);
	}

	public final void searchSymptom(String input, HttpCallback listener) {
		UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
		com.ixvevio.studymedicine.model.User user;
		String loginId = (userContent == null || (user = userContent.getContent()) == null) ? null : user.getLoginId();

		HashMap<String, String> map = new HashMap<>();
		map.put("loginId", loginId == null ? "" : loginId);
		// searchSymptom is a GET, so these entries go out as query parameters; a null input
		// becomes an empty string.
		map.put("input", input == null ? "" : input);
		HttpClient.enqueue(getService().searchSymptom(map), listener, SymptomThinkContent.class);
	}
}
