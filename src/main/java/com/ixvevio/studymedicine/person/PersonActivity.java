package com.ixvevio.studymedicine.person;

import a.g_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.c_2;
import com.b.a.i_2;
import com.ixvevio.common.utils.ToastUtils;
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
import com.ixvevio.studymedicine.constants.AppConstants;
import com.ixvevio.studymedicine.helper.AppHelper;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.login.LoginActivity;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.person.modify.PersonMsgModifyActivity;
import com.ixvevio.studymedicine.network.MedicineRepository;
import com.medical.core.database.MedicalManager;

@a.b_2
public final class PersonActivity extends BaseActivity implements ConfirmListener, PersonContract.PersonView {
    /**
     * Only onSuccess goes on to log out. onFailure and onError just close the progress dialog, so
     * a failed upload keeps the user signed in with the backup still pending.
     */
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(Object object) {
            // This dialog was opened by syncDatabase just before the upload started.
            ProgressDialogHelper.getInstance().dismiss();
            // Marks the backup as done in the background, then logs out on the UI thread
            org.a.a.b_2.a(this, null, new a.d.a.b_2() {
                @Override
                public Object a(Object receiver) {
                    AutoBackup.INSTANCE.markBackedUp();
                    org.a.a.b_2.a((org.a.a.a_2) receiver, new a.d.a.b_2() {
                        @Override
                        public Object a(Object it) {
                            logout();
                            return g_2.a;
                        }
                    });
                    return g_2.a;
                }
            }, 1, null);
        }

        @Override
        public void onFailure(String str) {
            ProgressDialogHelper.getInstance().dismiss();
        }

        @Override
        public void onError(String str, String str2) {
            super.onError(str, str2);
            ProgressDialogHelper.getInstance().dismiss();
        }
    };
    public TextView email;
    public TextView btnSignOut;
    public BaseDialogFragment dialog;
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
     * Asks before signing out. Offline, the message warns that data still needs backing up, but
     * confirming still logs out because syncDatabase skips the upload when there is no network.
     */
    private final void showLogoutConfirm() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog((Context) this);
        twoButtonDialog.setCancelTextColor(getResources().getColor(R.color.color_1c89d4));
        twoButtonDialog.setConfirmTextColor(getResources().getColor(R.color.color_1c89d4));
        twoButtonDialog.setConfirmListener(new BaseDialog.OnConfirmListener() {
            @Override
            public final void onConfirmClick() {
                syncDatabase();
            }
        });
        // The network is checked here only to pick the message. syncDatabase checks it again,
        // since it may change while the dialog is open.
        if (AutoBackup.INSTANCE.isNetworkConnected()) {
            twoButtonDialog.setMessage(getString(R.string.confirm_loginout));
        } else {
            twoButtonDialog.setMessage(getString(R.string.confirm_loginout_data_need_back));
        }
        twoButtonDialog.show();
    }

    /**
     * Logs out directly unless a backup is pending and the network is up. In that case logout
     * waits for the upload callback.
     */
    private final void syncDatabase() {
        // Uploads the core database before logging out when a backup is pending and the network is up
        org.a.a.b_2.a(this, null, new a.d.a.b_2() {
            @Override
            public Object a(Object receiver) {
                // This is read before the inner block runs, and the inner block uses only this
                // captured value.
                final boolean needsBackup = AutoBackup.INSTANCE.needsBackup();
                org.a.a.b_2.a((org.a.a.a_2) receiver, new a.d.a.b_2() {
                    @Override
                    public Object a(Object it) {
                        // The network is checked again at decision time. Going offline after
                        // confirming leads to a plain logout with no upload.
                        if (needsBackup && AutoBackup.INSTANCE.isNetworkConnected()) {
                            ProgressDialogHelper.getInstance().show((Context) PersonActivity.this,
                                    PersonActivity.this.getString(R.string.loading));
                            String path = MedicalManager.Companion.getCoreDBFilePath();
                            a.d.b.c.a(path, "MedicalManager.coreDBFilePath");
                            MedicineRepository.INSTANCE.uploadDatabase(path, callback);
                        } else {
                            logout();
                        }
                        return g_2.a;
                    }
                });
                return g_2.a;
            }
        }, 1, null);
    }

    /**
     * Clears the session, notifies listeners by broadcast, then opens the login screen. This
     * activity is not finished here.
     */
    private final void logout() {
        AppHelper.instance.logout();
        AppHelper.instance.sendLogoutBroadcast(StudyMedicineApplication.companion.getContext());
        // Starting an activity from the application context needs the new-task flag set below, or
        // startActivity fails.
        Intent intent = new Intent(StudyMedicineApplication.companion.getContext(), LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        StudyMedicineApplication.companion.getContext().startActivity(intent);
    }

    /**
     * The presenter reloads the profile instead of the icon being updated here. The progress
     * dialog stays open until showUserContent or showError closes it.
     */
    @Override
    public void onUploadLogoSuccess() {
        ToastUtils.showToast((Context) this, R.string.upload_logo_success);
        PersonContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            a.d.b.c.b("presenter");
        }
        presenter.refresh();
    }

    /**
     * Caches the user on the application first, because bindUserInfo reads only that cached copy.
     */
    @Override
    public void showUserContent(UserContent userContent) {
        a.d.b.c.b(userContent, "userContent");
        ProgressDialogHelper.getInstance().dismiss();
        StudyMedicineApplication.companion.getInstance().setUser(userContent);
        bindUserInfo();
    }

    @Override
    public void showError(String str) {
        ProgressDialogHelper.getInstance().dismiss();
        ToastUtils.showToast((Context) this, (CharSequence) str);
    }

    /**
     * Must run after setContentView and before setListeners, which dereferences every field set
     * here.
     */
    public final void bindViews() {
        View findViewById = findViewById(R.id.btn_back);
        a.d.b.c.a(findViewById, "findViewById(R.id.btn_back)");
        this.btnBack = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.person_icon_layout);
        a.d.b.c.a(findViewById2, "findViewById(R.id.person_icon_layout)");
        this.iconLayout = (RelativeLayout) findViewById2;
        View findViewById3 = findViewById(R.id.person_icon);
        a.d.b.c.a(findViewById3, "findViewById(R.id.person_icon)");
        this.icon = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.person_nick_layout);
        a.d.b.c.a(findViewById4, "findViewById(R.id.person_nick_layout)");
        this.nickLayout = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.person_nick);
        a.d.b.c.a(findViewById5, "findViewById(R.id.person_nick)");
        this.nick = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.person_id_layout);
        a.d.b.c.a(findViewById6, "findViewById(R.id.person_id_layout)");
        this.idLayout = (RelativeLayout) findViewById6;
        View findViewById7 = findViewById(R.id.person_id);
        a.d.b.c.a(findViewById7, "findViewById(R.id.person_id)");
        this.id = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.person_phone_layout);
        a.d.b.c.a(findViewById8, "findViewById(R.id.person_phone_layout)");
        this.phoneLayout = (RelativeLayout) findViewById8;
        View findViewById9 = findViewById(R.id.person_phone);
        a.d.b.c.a(findViewById9, "findViewById(R.id.person_phone)");
        this.phone = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.person_wechat_layout);
        a.d.b.c.a(findViewById10, "findViewById(R.id.person_wechat_layout)");
        this.weChatLayout = (RelativeLayout) findViewById10;
        View findViewById11 = findViewById(R.id.person_wechat);
        a.d.b.c.a(findViewById11, "findViewById(R.id.person_wechat)");
        this.weChat = (TextView) findViewById11;
        View findViewById12 = findViewById(R.id.person_email_layout);
        a.d.b.c.a(findViewById12, "findViewById(R.id.person_email_layout)");
        this.emailLayout = (RelativeLayout) findViewById12;
        View findViewById13 = findViewById(R.id.person_email);
        a.d.b.c.a(findViewById13, "findViewById(R.id.person_email)");
        this.email = (TextView) findViewById13;
        View findViewById14 = findViewById(R.id.btn_sign_out);
        a.d.b.c.a(findViewById14, "findViewById(R.id.btn_sign_out)");
        this.btnSignOut = (TextView) findViewById14;
    }

    /**
     * Every row and the sign-out button go to this activity's onClick. Only the back button has
     * its own listener.
     */
    public final void setListeners() {
        ImageView imageView = this.btnBack;
        if (imageView == null) {
            a.d.b.c.b("btnBack");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersonActivity.this.finish();
            }
        });
        RelativeLayout relativeLayout = this.iconLayout;
        if (relativeLayout == null) {
            a.d.b.c.b("iconLayout");
        }
        PersonActivity personActivity = this;
        relativeLayout.setOnClickListener(personActivity);
        RelativeLayout relativeLayout2 = this.nickLayout;
        if (relativeLayout2 == null) {
            a.d.b.c.b("nickLayout");
        }
        relativeLayout2.setOnClickListener(personActivity);
        RelativeLayout relativeLayout3 = this.idLayout;
        if (relativeLayout3 == null) {
            a.d.b.c.b("idLayout");
        }
        relativeLayout3.setOnClickListener(personActivity);
        RelativeLayout relativeLayout4 = this.phoneLayout;
        if (relativeLayout4 == null) {
            a.d.b.c.b("phoneLayout");
        }
        relativeLayout4.setOnClickListener(personActivity);
        RelativeLayout relativeLayout5 = this.weChatLayout;
        if (relativeLayout5 == null) {
            a.d.b.c.b("weChatLayout");
        }
        relativeLayout5.setOnClickListener(personActivity);
        RelativeLayout relativeLayout6 = this.emailLayout;
        if (relativeLayout6 == null) {
            a.d.b.c.b("emailLayout");
        }
        relativeLayout6.setOnClickListener(personActivity);
        TextView textView = this.btnSignOut;
        if (textView == null) {
            a.d.b.c.b("btnSignOut");
        }
        textView.setOnClickListener(personActivity);
        // Fills the screen from the cached user right away, without waiting for a refresh.
        bindUserInfo();
    }

    /**
     * Confirm in the image chooser opens the camera. The dialog field is set in onClick before the
     * chooser can call back.
     */
    @Override
    public void onConfirm() {
        BaseDialogFragment baseDialogFragment = this.dialog;
        if (baseDialogFragment == null) {
            a.d.b.c.b("dialog");
        }
        baseDialogFragment.dismiss();
        MediaLauncher.INSTANCE.openCamera(this);
    }

    /**
     * Cancel in the image chooser opens the image list instead of just closing.
     */
    @Override
    public void onCancel() {
        BaseDialogFragment baseDialogFragment = this.dialog;
        if (baseDialogFragment == null) {
            a.d.b.c.b("dialog");
        }
        baseDialogFragment.dismiss();
        MediaLauncher.INSTANCE.openImageList(this);
    }

    /**
     * Only RESULT_OK (-1) is handled. A cancelled edit or pick leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (i2 == -1) {
            // All four text edits just reload the profile. PersonMsgModifyActivity does the actual
            // change.
            if (i == AppConstants.Extras.getNickRequestCode()) {
                PersonContract.Presenter presenter = this.presenter;
                if (presenter == null) {
                    a.d.b.c.b("presenter");
                }
                presenter.refresh();
            } else if (i == AppConstants.Extras.getIdRequestCode()) {
                PersonContract.Presenter presenter2 = this.presenter;
                if (presenter2 == null) {
                    a.d.b.c.b("presenter");
                }
                presenter2.refresh();
            } else if (i == AppConstants.Extras.getPhoneRequestCode()) {
                PersonContract.Presenter presenter3 = this.presenter;
                if (presenter3 == null) {
                    a.d.b.c.b("presenter");
                }
                presenter3.refresh();
            } else if (i == AppConstants.Extras.getEmailRequestCode()) {
                PersonContract.Presenter presenter4 = this.presenter;
                if (presenter4 == null) {
                    a.d.b.c.b("presenter");
                }
                presenter4.refresh();
            } else if (i == MediaLauncher.IMAGE_LIST_REQUEST) {
                if (intent != null) {
                    ProgressDialogHelper instance = ProgressDialogHelper.getInstance();
                    PersonActivity personActivity = this;
                    instance.show(personActivity, getString(R.string.loading));
                    PersonContract.Presenter presenter5 = this.presenter;
                    if (presenter5 == null) {
                        a.d.b.c.b("presenter");
                    }
                    String stringExtra = intent.getStringExtra(ImageListActivity.KEY_NAME);
                    a.d.b.c.a(stringExtra, "data.getStringExtra(ImageListActivity.KEY_NAME)");
                    presenter5.uploadLogo(stringExtra);
                }
            } else if (i == MediaLauncher.CAMERA_REQUEST && intent != null) {
                ProgressDialogHelper instance2 = ProgressDialogHelper.getInstance();
                PersonActivity personActivity2 = this;
                instance2.show(personActivity2, getString(R.string.loading));
                PersonContract.Presenter presenter6 = this.presenter;
                if (presenter6 == null) {
                    a.d.b.c.b("presenter");
                }
                String stringExtra2 = intent.getStringExtra(ImageListActivity.KEY_NAME);
                a.d.b.c.a(stringExtra2, "data.getStringExtra(ImageListActivity.KEY_NAME)");
                presenter6.uploadLogo(stringExtra2);
            }
        }
    }

    /**
     * super.onClick runs before the switch, so base-class handling always comes first.
     */
    @Override
    public void onClick(View view) {
        a.d.b.c.b(view, "view");
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sign_out:
                showLogoutConfirm();
                return;
            case R.id.person_email_layout:
                Intent intent = new Intent(this, PersonMsgModifyActivity.class);
                intent.putExtra(AppConstants.Extras.getModifyTypeKey(), PersonModifyType.MODIFY_EMAIL.getValue());
                startActivityForResult(intent, AppConstants.Extras.getEmailRequestCode());
                return;
            case R.id.person_icon_layout:
                // A new chooser is created on every tap, so onConfirm and onCancel dismiss the
                // latest one.
                this.dialog = new ChooseImageDialog(this);
                BaseDialogFragment baseDialogFragment = this.dialog;
                if (baseDialogFragment == null) {
                    a.d.b.c.b("dialog");
                }
                baseDialogFragment.show(getSupportFragmentManager(), "dialog");
                return;
            case R.id.person_id_layout:
                // The ID can be edited only when its modify count parses to exactly 0. A missing
                // user, content or count, or any other number, shows the failure toast. A count
                // that is not a decimal integer makes parseInt throw.
                UserContent user = StudyMedicineApplication.companion.getInstance().getUser();
                Integer valueOf = (user == null || user.getContent() == null || user.getContent().getIdModifyCount() == null) ? null : Integer.valueOf(Integer.parseInt(user.getContent().getIdModifyCount()));
                if (a.d.b.c.a((Object) valueOf, (Object) 0)) {
                    Intent intent2 = new Intent(this, PersonMsgModifyActivity.class);
                    intent2.putExtra(AppConstants.Extras.getModifyTypeKey(), PersonModifyType.MODIFY_ID.getValue());
                    startActivityForResult(intent2, AppConstants.Extras.getIdRequestCode());
                    return;
                }
                PersonActivity personActivity = this;
                ToastUtils.showToast((Context) personActivity, (int) R.string.id_edit_failure);
                return;
            case R.id.person_nick_layout:
                Intent intent3 = new Intent(this, PersonMsgModifyActivity.class);
                intent3.putExtra(AppConstants.Extras.getModifyTypeKey(), PersonModifyType.MODIFY_NICK.getValue());
                startActivityForResult(intent3, AppConstants.Extras.getNickRequestCode());
                return;
            case R.id.person_phone_layout:
                Intent intent4 = new Intent(this, PersonMsgModifyActivity.class);
                intent4.putExtra(AppConstants.Extras.getModifyTypeKey(), PersonModifyType.MODIFY_PHONE.getValue());
                startActivityForResult(intent4, AppConstants.Extras.getPhoneRequestCode());
                return;
            default:
                return;
        }
    }

    /**
     * The presenter is created before setListeners, which calls bindUserInfo. Views are bound only
     * after setContentView.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_person);
        this.presenter = new ProfilePresenter(this);
        bindViews();
        setListeners();
    }

    /**
     * Does nothing when no user is cached. user can still be null when the content is missing, and
     * then every field below gets null text, which a TextView shows as empty.
     */
    public final void bindUserInfo() {
        User user;
        if (StudyMedicineApplication.companion.getInstance().getUser() != null) {
            UserContent user2 = StudyMedicineApplication.companion.getInstance().getUser();
            if (user2 != null) {
                user = user2.getContent();
            } else {
                user = null;
            }
            ImageView iconView = this.icon;
            if (iconView == null) {
                a.d.b.c.b("icon");
            }
            // A null head image is passed through as-is when user content is missing.
            i_2<Drawable> a = c_2.a((View) iconView).a(user != null ? user.getHeadImage() : null).a(AttachmentImages.INSTANCE.createRequestOptions());
            ImageView imageView = this.icon;
            if (imageView == null) {
                a.d.b.c.b("icon");
            }
            a.a(imageView);
            TextView textView = this.nick;
            if (textView == null) {
                a.d.b.c.b("nick");
            }
            textView.setText((CharSequence) (user != null ? user.getNickName() : null));
            TextView textView2 = this.id;
            if (textView2 == null) {
                a.d.b.c.b("id");
            }
            textView2.setText((CharSequence) (user != null ? user.getIdName() : null));
            TextView textView3 = this.phone;
            if (textView3 == null) {
                a.d.b.c.b("phone");
            }
            textView3.setText((CharSequence) (user != null ? user.getMobile() : null));
            TextView textView4 = this.weChat;
            if (textView4 == null) {
                a.d.b.c.b("weChat");
            }
            textView4.setText((CharSequence) (user != null ? user.getWxNickName() : null));
            TextView textView5 = this.email;
            if (textView5 == null) {
                a.d.b.c.b("email");
            }
            textView5.setText((CharSequence) (user != null ? user.getEmail() : null));
        }
    }
}
