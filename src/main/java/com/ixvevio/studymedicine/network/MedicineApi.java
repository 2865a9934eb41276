package com.ixvevio.studymedicine.network;

import b.aa;
import b.ac;
import b.v;

import com.ixvevio.httpclient.a.a.c;
import com.ixvevio.httpclient.a.a.d;
import com.ixvevio.httpclient.a.a.e;
import com.ixvevio.httpclient.a.a.f;
import com.ixvevio.httpclient.a.a.k;
import com.ixvevio.httpclient.a.a.n;
import com.ixvevio.httpclient.a.a.p;
import com.ixvevio.httpclient.a.a.q;
import com.ixvevio.httpclient.a.a.t;
import com.ixvevio.httpclient.a.a.u;

import java.util.HashMap;

/**
 * Every endpoint returns a call typed on ac. MedicineRepository builds the maps and parts and
 * picks the model class each reply is parsed into.
 */
public interface MedicineApi {
	Companion Companion = new Companion();

	@e
	@n(a = "api/file/download")
	@u
	com.ixvevio.httpclient.a.b_2<ac> downloadFile(@d HashMap<String, String> params);

	@e
	@n(a = "api/file/download/base")
	@u
	com.ixvevio.httpclient.a.b_2<ac> downloadBaseFile(@d HashMap<String, String> params);

	@f(a = "api/symptom/search")
	com.ixvevio.httpclient.a.b_2<ac> searchSymptom(@t HashMap<String, String> params);

	/**
	 * sendFeedback and getMember take single named fields instead of a map, so callers cannot add
	 * extra keys.
	 */
	@e
	@n(a = "api/message/feedBack")
	com.ixvevio.httpclient.a.b_2<ac> sendFeedback(@c(a = "content") String content, @c(a = "contactWay") String contactWay);

	@e
	@n(a = "api/member/get")
	com.ixvevio.httpclient.a.b_2<ac> getMember(@c(a = "loginId") String loginId);

	@e
	@n(a = "api/sms/sendcode")
	com.ixvevio.httpclient.a.b_2<ac> sendSmsCode(@d HashMap<String, String> params);

	@e
	@n(a = "api/member/register/login")
	com.ixvevio.httpclient.a.b_2<ac> registerLogin(@d HashMap<String, String> params);

	@e
	@n(a = "api/member/auto")
	com.ixvevio.httpclient.a.b_2<ac> autoLogin(@d HashMap<String, String> params);

	@e
	@n(a = "api/member/update")
	com.ixvevio.httpclient.a.b_2<ac> updateMember(@d HashMap<String, String> params);

	@e
	@n(a = "api/article/list")
	com.ixvevio.httpclient.a.b_2<ac> listArticles(@d HashMap<String, String> params);

	@e
	@n(a = "api/article/add")
	com.ixvevio.httpclient.a.b_2<ac> addArticle(@d HashMap<String, String> params);

	/**
	 * The three upload endpoints take a field map of aa bodies plus exactly one file part, both
	 * built with UploadRequestHelper in MedicineRepository.
	 */
	@k
	@n(a = "api/file/upload/offline")
	com.ixvevio.httpclient.a.b_2<ac> uploadOfflineFile(@q HashMap<String, aa> fields, @p v.b_2 file);

	@k
	@n(a = "api/member/headImage")
	com.ixvevio.httpclient.a.b_2<ac> uploadHeadImage(@q HashMap<String, aa> fields, @p v.b_2 file);

	@k
	@n(a = "api/file/merge/db")
	com.ixvevio.httpclient.a.b_2<ac> mergeDbFile(@q HashMap<String, aa> fields, @p v.b_2 file);

	@e
	@n(a = "api/intelligent/batch/recommend/symptom")
	com.ixvevio.httpclient.a.b_2<ac> batchRecommendSymptom(@d HashMap<String, String> params);

	@e
	@n(a = "api/intelligent/recommend/medication")
	com.ixvevio.httpclient.a.b_2<ac> recommendMedication(@d HashMap<String, String> params);

	/**
	 * The private constructor means the Companion field above is the only instance.
	 */
	final class Companion {
		private Companion() {
		}
	}
}
