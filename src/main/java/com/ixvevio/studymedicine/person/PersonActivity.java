/*
 * Shows the signed-in user's profile from the application-wide user and routes each row tap to an
 * edit screen, an image picker or sign-out. onCreate creates the ProfilePresenter, then bindViews
 * fills the view fields, then setListeners wires the rows and draws the first snapshot; every
 * handler depends on that order having run. Edit screens and image picks come back through
 * onActivityResult, which either asks the presenter to refresh or uploads the chosen image. The
 * presenter answers through showUserContent or showError, which store the new user and redraw, or
 * show the message. Sign-out asks for confirmation and may upload the core database first; on
 * success, or when no upload is due, it ends in logout, which opens the login screen as a new
 * task.
 */
package com.ixvevio.studymedicine.person;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.other.dialog.BaseDialog;
import com.ixvevio.other.dialog.ProgressDialogHelper;
import com.ixvevio.other.dialog.TwoButtonDialog;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.AttachmentImages;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.casesync.MediaLauncher;
import com.ixvevio.studymedicine.dialog2.BaseDialogFragment;
import com.ixvevio.studymedicine.dialog2.ChooseImageDialog;
import com.ixvevio.studymedicine.dialog2.ConfirmListener;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.helper.AppHelper;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.login.LoginActivity;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.person.modify.PersonMsgModifyActivity;
import com.ixvevio.studymedicine.network.MedicineRepository;
import com.ixvevio.studymedicine.database.MedicalDatabaseManager;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PersonActivity extends BaseActivity implements ConfirmListener, PersonContract.PersonView {
    /**
     * Result handler for the core-database upload started in syncDatabase. Every path dismisses
     * the progress dialog that syncDatabase showed, but only onSuccess goes on to log out, so a
     * failed or rejected upload leaves the user signed in on this screen.
     */
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(Object object) {
            ProgressDialogHelper.getInstance().dismiss();
            // Marks the backup as done in the background, then logs out on the UI thread
            AsyncKt.doAsync(this, null, new Function1() {
                @Override
                public Object invoke(Object receiver) {
                    AutoBackup.INSTANCE.clearDeletedRecords();
                    // logout runs only after clearDeletedRecords has returned, and it runs on the
                    // UI thread; the receiver is the Anko async context that doAsync passes in.
                    AsyncKt.uiThread((AnkoAsyncContext) receiver, new Function1() {
                        @Override
                        public Object invoke(Object it) {
                            logout();
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            ProgressDialogHelper.getInstance().dismiss();
        }

        @Override
        public void onError(String code, String msg) {
            // Keeps the base HttpCallback error handling before closing the progress dialog.
            super.onError(code, msg);
            ProgressDialogHelper.getInstance().dismiss();
        }
    };
    /**
     * The view fields stay null until bindViews assigns them. Each access below checks for null
     * and throws Kotlin's UninitializedPropertyAccessException naming the field, so no handler may
     * run before onCreate has called bindViews.
     */
    public TextView email;
    public TextView btnSignOut;
    /**
     * Holds the ChooseImageDialog created on the latest icon-row tap. onConfirm and onCancel
     * dismiss this instance, so they throw if no tap has set it yet.
     */
    public BaseDialogFragment dialog;
    /**
     * Created in onCreate as a ProfilePresenter that is given this activity as its view.
     */
    public PersonContract.Presenter presenter;
    public ImageView btnBack;
    public RelativeLayout iconLayout;
    public ImageView icon;
    public RelativeLayout nickLayout;
    public TextView nick;
    public RelativeLayout idLayout;
    public TextView id;
    public RelativeLayout phoneLayout;
    public TextView phone;
    public RelativeLayout weChatLayout;
    public TextView weChat;
    public RelativeLayout emailLayout;

    /**
     * Builds a two-button confirmation whose confirm button starts syncDatabase; cancel adds no
     * action here. Offline users get the confirm_loginout_data_need_back text, because
     * syncDatabase will skip the upload and log out at once when there is no network.
     */
    private final void showLogoutConfirm() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
        twoButtonDialog.setCancelTextColor(getResources().getColor(R.color.color_1c89d4));
        twoButtonDialog.setConfirmTextColor(getResources().getColor(R.color.color_1c89d4));
        twoButtonDialog.setConfirmListener(new BaseDialog.ButtonClickListener() {
            @Override
            public final void onClick() {
                syncDatabase();
            }
        });
        // Network state is read only while the dialog is built. If it changes before the user
        // confirms, syncDatabase checks again, and that later check decides whether anything is
        // uploaded.
        if (AutoBackup.INSTANCE.isNetworkConnected()) {
            twoButtonDialog.setMessage(getString(R.string.confirm_loginout));
        } else {
            twoButtonDialog.setMessage(getString(R.string.confirm_loginout_data_need_back));
        }
        twoButtonDialog.show();
    }

    private final void syncDatabase() {
        // Uploads the core database before logging out when a backup is pending and the network is up
        AsyncKt.doAsync(this, null, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                // Read on the background thread and held in a final local so the UI-thread block
                // can use it.
                final boolean needsBackup = AutoBackup.INSTANCE.hasUnsyncedChanges();
                AsyncKt.uiThread((AnkoAsyncContext) receiver, new Function1() {
                    @Override
                    public Object invoke(Object it) {
                        // Example: pending changes while offline skip the upload and log out
                        // directly. The progress dialog shown on the upload path is dismissed only
                        // by callback, which also decides whether logout follows.
                        if (needsBackup && AutoBackup.INSTANCE.isNetworkConnected()) {
                            ProgressDialogHelper.getInstance().show(PersonActivity.this,
                                    PersonActivity.this.getString(R.string.loading));
                            String path = MedicalDatabaseManager.INSTANCE.getCorePath();
                            // A null core path makes this check throw before any upload starts.
                            Intrinsics.checkExpressionValueIsNotNull(path, "MedicalManager.coreDBFilePath");
                            MedicineRepository.instance.mergeDbFile(path, callback);
                        } else {
                            logout();
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Clears the session through AppHelper, broadcasts the logout, then opens LoginActivity from
     * the application context. FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
     * a non-activity context. This activity is not finished here.
     */
    private final void logout() {
        AppHelper.logout();
        AppHelper.sendLogoutBroadcast(StudyMedicineApplication.Companion.getContext());
        Intent intent = new Intent(StudyMedicineApplication.Companion.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StudyMedicineApplication.Companion.getContext().startActivity(intent);
    }

    /**
     * Called after uploadLogo succeeds. It leaves the progress dialog up until the refresh it
     * triggers ends in showUserContent or showError.
     */
    @Override
    public void onUploadLogoSuccess() {
        ToastUtils.show(this, R.string.upload_logo_success);
        PersonContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter.refresh();
    }

    /**
     * The new user replaces the application-wide user before bindUserInfo redraws, because
     * bindUserInfo reads only that shared copy.
     */
    @Override
    public void showUserContent(UserContent userContent) {
        Intrinsics.checkParameterIsNotNull(userContent, "userContent");
        ProgressDialogHelper.getInstance().dismiss();
        StudyMedicineApplication.Companion.getInstance().setUser(userContent);
        bindUserInfo();
    }

    /**
     * Failure path for both refresh and upload; it closes any progress dialog the upload opened.
     */
    @Override
    public void showError(String message) {
        ProgressDialogHelper.getInstance().dismiss();
        ToastUtils.show(this, message);
    }

    /**
     * Looks up each view by id and casts it. A missing id makes the not-null check throw, and a
     * view of another type fails the cast, so activity_person must keep these ids and widget
     * types.
     */
    public final void bindViews() {
        View findViewById = findViewById(R.id.btn_back);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.btn_back)");
        this.btnBack = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.person_icon_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.person_icon_layout)");
        this.iconLayout = (RelativeLayout) findViewById2;
        View findViewById3 = findViewById(R.id.person_icon);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.person_icon)");
        this.icon = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.person_nick_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.person_nick_layout)");
        this.nickLayout = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.person_nick);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.person_nick)");
        this.nick = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.person_id_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(R.id.person_id_layout)");
        this.idLayout = (RelativeLayout) findViewById6;
        View findViewById7 = findViewById(R.id.person_id);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "findViewById(R.id.person_id)");
        this.id = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.person_phone_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "findViewById(R.id.person_phone_layout)");
        this.phoneLayout = (RelativeLayout) findViewById8;
        View findViewById9 = findViewById(R.id.person_phone);
        Intrinsics.checkExpressionValueIsNotNull(findViewById9, "findViewById(R.id.person_phone)");
        this.phone = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.person_wechat_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById10, "findViewById(R.id.person_wechat_layout)");
        this.weChatLayout = (RelativeLayout) findViewById10;
        View findViewById11 = findViewById(R.id.person_wechat);
        Intrinsics.checkExpressionValueIsNotNull(findViewById11, "findViewById(R.id.person_wechat)");
        this.weChat = (TextView) findViewById11;
        View findViewById12 = findViewById(R.id.person_email_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById12, "findViewById(R.id.person_email_layout)");
        this.emailLayout = (RelativeLayout) findViewById12;
        View findViewById13 = findViewById(R.id.person_email);
        Intrinsics.checkExpressionValueIsNotNull(findViewById13, "findViewById(R.id.person_email)");
        this.email = (TextView) findViewById13;
        View findViewById14 = findViewById(R.id.btn_sign_out);
        Intrinsics.checkExpressionValueIsNotNull(findViewById14, "findViewById(R.id.btn_sign_out)");
        this.btnSignOut = (TextView) findViewById14;
    }

    /**
     * Back finishes the activity. The six rows and the sign-out button share this activity as
     * their click listener and are dispatched by id in onClick. The method ends by drawing the
     * current user so the screen is filled on first open, and it needs bindViews to have run
     * first.
     */
    public final void setListeners() {
        ImageView imageView = this.btnBack;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersonActivity.this.finish();
            }
        });
        RelativeLayout relativeLayout = this.iconLayout;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iconLayout");
        }
        PersonActivity personActivity = this;
        relativeLayout.setOnClickListener(personActivity);
        RelativeLayout relativeLayout2 = this.nickLayout;
        if (relativeLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nickLayout");
        }
        relativeLayout2.setOnClickListener(personActivity);
        RelativeLayout relativeLayout3 = this.idLayout;
        if (relativeLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("idLayout");
        }
        relativeLayout3.setOnClickListener(personActivity);
        RelativeLayout relativeLayout4 = this.phoneLayout;
        if (relativeLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneLayout");
        }
        relativeLayout4.setOnClickListener(personActivity);
        RelativeLayout relativeLayout5 = this.weChatLayout;
        if (relativeLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weChatLayout");
        }
        relativeLayout5.setOnClickListener(personActivity);
        RelativeLayout relativeLayout6 = this.emailLayout;
        if (relativeLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailLayout");
        }
        relativeLayout6.setOnClickListener(personActivity);
        TextView textView = this.btnSignOut;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignOut");
        }
        textView.setOnClickListener(personActivity);
        bindUserInfo();
    }

    /**
     * Camera choice from the image dialog: dismisses the stored dialog and launches the camera.
     * The matching result branch in onActivityResult is MediaLauncher.CAMERA_REQUEST.
     */
    @Override
    public void onConfirm() {
        BaseDialogFragment baseDialogFragment = this.dialog;
        if (baseDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
        }
        baseDialogFragment.dismiss();
        MediaLauncher.INSTANCE.openCamera(this);
    }

    /**
     * The other choice opens the image list, whose result is handled under
     * MediaLauncher.IMAGE_LIST_REQUEST.
     */
    @Override
    public void onCancel() {
        BaseDialogFragment baseDialogFragment = this.dialog;
        if (baseDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
        }
        baseDialogFragment.dismiss();
        MediaLauncher.INSTANCE.openImageList(this);
    }

    /**
     * Any result other than RESULT_OK is ignored. The four modify codes match those used in
     * onClick (first for nick, second for id, third for phone, fourth for email), and each one
     * only refreshes the profile. Image-list and camera results carry a file path under
     * ImageListActivity.extraKey, which is uploaded as the new head image while the progress
     * dialog stays up until the presenter answers. A null intent skips the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.INSTANCE.getFirstCode()) {
                PersonContract.Presenter presenter = this.presenter;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                presenter.refresh();
            } else if (requestCode == AppConstants.INSTANCE.getSecondCode()) {
                PersonContract.Presenter presenter2 = this.presenter;
                if (presenter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                presenter2.refresh();
            } else if (requestCode == AppConstants.INSTANCE.getThirdCode()) {
                PersonContract.Presenter presenter3 = this.presenter;
                if (presenter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                presenter3.refresh();
            } else if (requestCode == AppConstants.INSTANCE.getFourthCode()) {
                PersonContract.Presenter presenter4 = this.presenter;
                if (presenter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                presenter4.refresh();
            } else if (requestCode == MediaLauncher.IMAGE_LIST_REQUEST) {
                if (intent != null) {
                    ProgressDialogHelper.getInstance().show(this, getString(R.string.loading));
                    PersonContract.Presenter presenter5 = this.presenter;
                    if (presenter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    }
                    String stringExtra = intent.getStringExtra(ImageListActivity.extraKey);
                    // A result without that extra makes this check throw after the progress dialog
                    // is already showing.
                    Intrinsics.checkExpressionValueIsNotNull(stringExtra, "data.getStringExtra(ImageListActivity.extraKey)");
                    presenter5.uploadLogo(stringExtra);
                }
            } else if (requestCode == MediaLauncher.CAMERA_REQUEST && intent != null) {
                ProgressDialogHelper.getInstance().show(this, getString(R.string.loading));
                PersonContract.Presenter presenter6 = this.presenter;
                if (presenter6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                String stringExtra2 = intent.getStringExtra(ImageListActivity.extraKey);
                Intrinsics.checkExpressionValueIsNotNull(stringExtra2, "data.getStringExtra(ImageListActivity.extraKey)");
                presenter6.uploadLogo(stringExtra2);
            }
        }
    }

    /**
     * Runs the base click handling first, then dispatches on the tapped view's id.
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sign_out:
                showLogoutConfirm();
                return;
            case R.id.person_email_layout:
                Intent intent = new Intent(this, PersonMsgModifyActivity.class);
                intent.putExtra(AppConstants.INSTANCE.getModifyTypeKey(), PersonModifyType.MODIFY_EMAIL.getValue());
                startActivityForResult(intent, AppConstants.INSTANCE.getFourthCode());
                return;
            case R.id.person_icon_layout:
                // A new dialog is created on each tap and replaces the stored one, so onConfirm
                // and onCancel act on the latest.
                this.dialog = new ChooseImageDialog(this);
                BaseDialogFragment baseDialogFragment = this.dialog;
                if (baseDialogFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                }
                baseDialogFragment.show(getSupportFragmentManager(), "dialog");
                return;
            case R.id.person_id_layout:
                UserContent user = StudyMedicineApplication.Companion.getInstance().getUser();
                // The id may be changed only while the stored edit count parses to 0. For example,
                // "0" opens the id editor, while "1", or a missing user, content or count, shows
                // the id_edit_failure toast.
                Integer idModifyCount = (user == null || user.getContent() == null || user.getContent().getIdModifyCount() == null) ? null : Integer.valueOf(Integer.parseInt(user.getContent().getIdModifyCount()));
                if (Intrinsics.areEqual(idModifyCount, 0)) {
                    Intent intent2 = new Intent(this, PersonMsgModifyActivity.class);
                    intent2.putExtra(AppConstants.INSTANCE.getModifyTypeKey(), PersonModifyType.MODIFY_ID.getValue());
                    startActivityForResult(intent2, AppConstants.INSTANCE.getSecondCode());
                    return;
                }
                ToastUtils.show(this, R.string.id_edit_failure);
                return;
            case R.id.person_nick_layout:
                Intent intent3 = new Intent(this, PersonMsgModifyActivity.class);
                intent3.putExtra(AppConstants.INSTANCE.getModifyTypeKey(), PersonModifyType.MODIFY_NICK.getValue());
                startActivityForResult(intent3, AppConstants.INSTANCE.getFirstCode());
                return;
            case R.id.person_phone_layout:
                Intent intent4 = new Intent(this, PersonMsgModifyActivity.class);
                intent4.putExtra(AppConstants.INSTANCE.getModifyTypeKey(), PersonModifyType.MODIFY_PHONE.getValue());
                startActivityForResult(intent4, AppConstants.INSTANCE.getThirdCode());
                return;
            // The WeChat row has no case and lands here, so tapping it does nothing beyond
            // super.onClick.
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: the presenter must exist and bindViews must assign the view fields before
        // setListeners wires them and draws the first user snapshot.
        super.onCreate(bundle);
        setContentView(R.layout.activity_person);
        this.presenter = new ProfilePresenter(this);
        bindViews();
        setListeners();
    }

    /**
     * Does nothing when the application has no user, which leaves whatever the views already show.
     * Otherwise the head image is loaded with Glide using AttachmentImages' request options, and
     * each text shows the matching field of the user's content. A null content sets every text to
     * null and gives Glide a null model.
     */
    public final void bindUserInfo() {
        User user;
        if (StudyMedicineApplication.Companion.getInstance().getUser() != null) {
            UserContent user2 = StudyMedicineApplication.Companion.getInstance().getUser();
            if (user2 != null) {
                user = user2.getContent();
            } else {
                user = null;
            }
            ImageView iconView = this.icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }
            RequestBuilder<Drawable> request = Glide.with(iconView).load(user != null ? user.getHeadImage() : null).apply(AttachmentImages.INSTANCE.createRequestOptions());
            ImageView imageView = this.icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
            }
            request.into(imageView);
            TextView textView = this.nick;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nick");
            }
            textView.setText(user != null ? user.getNickName() : null);
            TextView textView2 = this.id;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("id");
            }
            textView2.setText(user != null ? user.getIdName() : null);
            TextView textView3 = this.phone;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phone");
            }
            textView3.setText(user != null ? user.getMobile() : null);
            TextView textView4 = this.weChat;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("weChat");
            }
            textView4.setText(user != null ? user.getWxNickName() : null);
            TextView textView5 = this.email;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("email");
            }
            textView5.setText(user != null ? user.getEmail() : null);
        }
    }
}
