/*
 * Holds app-wide action strings, extra keys, request codes, timing values, page addresses and two
 * mutable flags in one shared instance. The static initializer runs the private constructor, which
 * stores itself in INSTANCE, so INSTANCE is set once the class is loaded and callers read values
 * through its getters. dataLoaded and needRefresh are the only values with setters; every other
 * field is set only where it is declared.
 */
package com.ixvevio.studymedicine.config;

public final class AppConstants {
    /**
     * Not final. The constructor assigns it, and the static block calls the constructor once when
     * the class initializes.
     */
    public static AppConstants INSTANCE = null;

    static {
        // The new object is not kept here; the constructor itself publishes it to INSTANCE.
        new AppConstants();
    }

    private AppConstants() {
        INSTANCE = this;
    }

    /**
     * getFinishAction returns this unchanged, so every reader sees the same action string.
     */
    private String finishAction = "com.example.studymedicine.finish";//动作

    public final String getFinishAction() {
        return finishAction;
    }

    /**
     * Extra keys, returned unchanged by their getters, so a sender and a receiver match only if
     * both use the same getter.
     */
    private String doctorIdKey = "doctorId";
    private String doctorNameKey = "doctorName";
    private String modifyTypeKey = "modifyType";
    private String modifyIdKey = "modifyID";
    private String modifyNickKey = "modifyNick";
    private String modifyPhoneKey = "modifyPhone";
    private String modifyEmailKey = "modifyEmail";
    private String isMyDoctorKey = "isMyDoctor";
    private String patientDetailTypeKey = "patientDetailType";
    private String patientIdKey = "patientId";
    private String targetUrlKey = "targetURL";
    private String caseIdKey = "caseId";
    private String editImagePathKey = "editImagePath";
    private String originalPathKey = "originalPath";
    private String lastLoginIntervalKey = "lastLoginInterval";

    public final String getDoctorIdKey() {
        return this.doctorIdKey;
    }

    public final String getDoctorNameKey() {
        return this.doctorNameKey;
    }

    public final String getModifyTypeKey() {
        return this.modifyTypeKey;
    }

    public final String getModifyIdKey() {
        return this.modifyIdKey;
    }

    public final String getModifyNickKey() {
        return this.modifyNickKey;
    }

    public final String getModifyPhoneKey() {
        return this.modifyPhoneKey;
    }

    public final String getModifyEmailKey() {
        return this.modifyEmailKey;
    }

    public final String getIsMyDoctorKey() {
        return this.isMyDoctorKey;
    }

    public final String getPatientDetailTypeKey() {
        return this.patientDetailTypeKey;
    }

    public final String getPatientIdKey() {
        return this.patientIdKey;
    }

    public final String getTargetUrlKey() {
        return this.targetUrlKey;
    }

    public final String getCaseIdKey() {
        return this.caseIdKey;
    }

    public final String getEditImagePathKey() {
        return this.editImagePathKey;
    }

    public final String getOriginalPathKey() {
        return this.originalPathKey;
    }

    public final String getLastLoginIntervalKey() {
        return this.lastLoginIntervalKey;
    }

    /**
     * Eight consecutive codes from 10001 to 10008, one apart, so each is distinct from the others.
     */
    private int firstCode = 10001;
    private int secondCode = 10002;
    private int thirdCode = 10003;
    private int fourthCode = 10004;
    private int fifthCode = 10005;
    private int sixthCode = 10006;
    private int seventhCode = 10007;
    private int eighthCode = 10008;

    public final int getFirstCode() {
        return this.firstCode;
    }

    public final int getSecondCode() {
        return this.secondCode;
    }

    public final int getThirdCode() {
        return this.thirdCode;
    }

    public final int getFourthCode() {
        return this.fourthCode;
    }

    public final int getFifthCode() {
        return this.fifthCode;
    }

    public final int getSixthCode() {
        return this.sixthCode;
    }

    public final int getSeventhCode() {
        return this.seventhCode;
    }

    public final int getEighthCode() {
        return this.eighthCode;
    }

    /**
     * 2000 milliseconds, which is two seconds.
     */
    private long delayMillis = 2000;

    public final long getDelayMillis() {
        return this.delayMillis;
    }

    // 7 days
    private long cacheExpiryMillis = 604800000;

    public final long getCacheExpiryMillis() {
        return this.cacheExpiryMillis;
    }

    private String recommendUrl = "https://www.studysite.example/mobile/recommend.jhtml";

    public final String getRecommendUrl() {
        return this.recommendUrl;
    }

    private String aboutUsUrl = "https://www.studysite.example/mobile/aboutus.jhtml";

    public final String getAboutUsUrl() {
        return this.aboutUsUrl;
    }

    /**
     * Stays false until setDataLoaded(true). The instance is shared, so the value lasts as long as
     * the class stays loaded.
     */
    private boolean dataLoaded;

    public final boolean isDataLoaded() {
        return this.dataLoaded;
    }

    /**
     * Overwrites the flag; nothing else in this class reads or resets it.
     */
    public final void setDataLoaded(boolean loaded) {
        this.dataLoaded = loaded;
    }

    private String fileUploadAction = "file_upload_action";

    public final String getFileUploadAction() {
        return this.fileUploadAction;
    }

    private String wxAppId = "YOUR_WECHAT_APP_ID";

    public final String getWxAppId() {
        return this.wxAppId;
    }

    /**
     * Starts false and changes only through setNeedRefresh; nothing in this class clears it.
     */
    private boolean needRefresh;

    public final boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public final void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    private String wxAuthCodeKey = "wxAuthCode";

    public final String getWxAuthCodeKey() {
        return this.wxAuthCodeKey;
    }
}
