/*
 * Builds the settings screen: onCreate inflates the layout, creates a DatabaseBackupPresenter,
 * then binds view fields and listeners, in that order, because bindListeners reads the fields that
 * bindViews fills. Row clicks arrive at onClick, which either opens another activity or, for the
 * sync row, calls the presenter's startSync. The auto-backup switch mirrors AutoBackup: each
 * change of its checked state goes through updateSyncState, which stores the flag, shows or hides
 * the manual sync row and calls scheduleAutoBackup. The header shows the current user's avatar,
 * nickname and ID, refreshed on creation and on restart.
 */
package com.ixvevio.studymedicine.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.other.dialog.BaseDialog;
import com.ixvevio.other.dialog.ProgressDialogHelper;
import com.ixvevio.other.dialog.TwoButtonDialog;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.casesync.AttachmentImages;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.doctor.DoctorListActivity;
import com.ixvevio.studymedicine.model.User;
import com.ixvevio.studymedicine.model.UserContent;
import com.ixvevio.studymedicine.patient.PatientListActivity;
import com.ixvevio.studymedicine.person.PersonActivity;
import com.ixvevio.studymedicine.setting.feedback.FeedbackActivity;
import com.ixvevio.studymedicine.upload.UploadFileActivity;
import com.ixvevio.studymedicine.web.WebViewActivity;

/**
 * Serves as the SettingView handed to its presenter, so showLoading, hideLoading and showMessage
 * are the presenter's way to reach the screen.
 */
public final class SettingActivity extends BaseActivity
        implements SettingContract.SettingView  {

    public ImageView btnBack;

    /**
     * Set in onCreate; within this class only the sync row's click uses it.
     */
    public SettingContract.SettingPresenter presenter;

    public RelativeLayout personLayout;
    public ImageView personIcon;
    public TextView personName;
    public TextView personId;

    public RelativeLayout myDoctorLayout;

    public RelativeLayout myPatientLayout;

    public RelativeLayout myCaseRankingLayout;

    public RelativeLayout shareLayout;

    public RelativeLayout feedbackLayout;

    public RelativeLayout aboutUsLayout;

    public RelativeLayout uploadLayout;

    public RelativeLayout syncLayout;

    public RelativeLayout syncConfigLayout;

    /**
     * Its checked state is the on-screen copy of AutoBackup's enabled flag and is seeded from it
     * in bindListeners.
     */
    public Switch syncSwitch;

    public final Switch getSyncSwitch() {
        Switch switchView = syncSwitch;
        return switchView;
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; if a lookup
     * found nothing, bindListeners would fail on that null field when attaching listeners.
     */
    public final void bindViews() {
        View view = findViewById(R.id.btn_back);
        btnBack = (ImageView) view;
        view = findViewById(R.id.setting_person_layout);
        personLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_person_icon);
        personIcon = (ImageView) view;
        view = findViewById(R.id.setting_person_name);
        personName = (TextView) view;
        view = findViewById(R.id.setting_person_id);
        personId = (TextView) view;
        view = findViewById(R.id.setting_my_doctor_layout);
        myDoctorLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_my_patient_layout);
        myPatientLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_my_case_ranking_layout);
        myCaseRankingLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_share_layout);
        shareLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_feedback_layout);
        feedbackLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_feedback_about_us);
        aboutUsLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_sync_layout);
        syncLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_sync_config_layout);
        syncConfigLayout = (RelativeLayout) view;
        view = findViewById(R.id.setting_sync_config_switch);
        syncSwitch = (Switch) view;
        view = findViewById(R.id.setting_upload_layout);
        uploadLayout = (RelativeLayout) view;
    }

    /**
     * The back button finishes the activity directly, while each of the ten rows passes this
     * activity as its listener, so every row tap ends up in onClick.
     */
    public final void bindListeners() {
        ImageView imageView = this.btnBack;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        RelativeLayout relativeLayout = personLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = myDoctorLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = myPatientLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = myCaseRankingLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = shareLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = feedbackLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = aboutUsLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = uploadLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = syncLayout;
        relativeLayout.setOnClickListener(this);
        relativeLayout = syncConfigLayout;
        relativeLayout.setOnClickListener(this);
        Switch switchView = syncSwitch;
        // Taps on the switch, the config row toggle and the dialog confirm all change the checked
        // state, so all of them reach updateSyncState through this one listener.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                updateSyncState();
            }
        });
        // The listener is already attached, so this fires updateSyncState only if the stored flag
        // differs from the switch's current state; the explicit call that follows still runs, so
        // the row visibility and the backup schedule are set up even when nothing changed.
        this.syncSwitch.setChecked(AutoBackup.INSTANCE.isAutoBackEnabled());
        this.updateSyncState();
        this.updatePersonInfo();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // The presenter is given this activity as its view.
        SettingContract.SettingPresenter presenter =
                new DatabaseBackupPresenter(this);
        this.presenter = presenter;
        bindViews();
        bindListeners();
    }

    @Override
    public void showLoading() {
        // hideLoading dismisses it through the same getInstance helper, so no dialog reference is
        // kept here.
        ProgressDialogHelper.getInstance().show(this, this.getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        ProgressDialogHelper.getInstance().dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the header whenever the activity comes back after being stopped, so user
        // details changed while another screen was shown appear here.
        updatePersonInfo();
    }

    /**
     * Leaves the header untouched when the application has no user; otherwise loads the avatar
     * with Glide using AttachmentImages' request options and fills the nickname and ID texts,
     * checking each value against a missing user content.
     */
    public final void updatePersonInfo() {
        String str;
        if (StudyMedicineApplication.Companion.getInstance().getUser() != null) {
            ImageView imageView;
            User user = null;
            UserContent userContent = StudyMedicineApplication.Companion.getInstance().getUser();
            if (userContent != null) {
                user = userContent.getContent();
            }
            RequestBuilder<Drawable> loadRequest = Glide.with((View) this.personIcon)
                    .load(user == null ? null : user.getHeadImage());
            AttachmentImages attachmentImages = AttachmentImages.INSTANCE;
            RequestBuilder<Drawable> requestBuilder = loadRequest.apply(attachmentImages.createRequestOptions());
            imageView = personIcon;
            requestBuilder.into(imageView);
            TextView textViewName = personName;
            textViewName.setText(user == null ? null : user.getNickName());
            TextView textViewPersonId = personId;
            // The ID text is this label prefix followed by the user's id name.
            StringBuilder builder = (new StringBuilder()).append("ID：");
            if(user == null){
                str = null;
            } else {
                str = user.getIdName();
            }
            textViewPersonId.setText(builder.append(str).toString());
        }
    }


    /**
     * The flag is written to AutoBackup before scheduleAutoBackup is called. Example: switching on
     * stores true and hides the manual sync row; switching off stores false and shows it again.
     */
    private final void updateSyncState() {
        AutoBackup.INSTANCE.setAutoBackEnabled(getSyncSwitch().isChecked());
        // Manual sync entry is hidden while auto backup is on
        syncLayout.setVisibility(getSyncSwitch().isChecked() ? View.GONE : View.VISIBLE);
        AutoBackup.INSTANCE.scheduleAutoBackup();
    }

    @Override
    public void showMessage(String str) {
        ToastUtils.show(this, str);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
        switch(view.getId()){
            case R.id.setting_feedback_about_us :
                // About us and share both open WebViewActivity and differ only in the URL passed
                // under the target URL key.
                startActivity((new Intent(this, WebViewActivity.class))
                        .putExtra(AppConstants.INSTANCE.getTargetUrlKey(),
                                AppConstants.INSTANCE.getAboutUsUrl()));
                break;
            case R.id.setting_feedback_layout :
                startActivity(new Intent(this,
                        FeedbackActivity.class));
                break;
            case R.id.setting_share_layout :
                startActivity((new Intent(this, WebViewActivity.class))
                        .putExtra(AppConstants.INSTANCE.getTargetUrlKey(),
                                AppConstants.INSTANCE.getRecommendUrl()));
                break;
            case R.id.setting_sync_layout :
                SettingContract.SettingPresenter presenter = this.presenter;

                // Manual sync is left entirely to the presenter.
                presenter.startSync();
                break;
            case R.id.setting_sync_config_layout :
                Switch switchView = syncSwitch;

                // Turning auto backup off asks for confirmation first
                if (switchView.isChecked()) {
                    this.showCloseAutoBackDialog();
                } else {
                    // Turning on needs no confirmation: toggling from off sets the switch on, and
                    // its listener then enables and schedules backup.
                    switchView = syncSwitch;
                    switchView.setChecked(!syncSwitch.isChecked());
                }
                break;
            case R.id.setting_upload_layout :
                startActivity(
                        new Intent(this, UploadFileActivity.class));
                break;
            case R.id.setting_my_patient_layout :
                startActivity(
                        (new Intent(this, PatientListActivity.class)));
                break;
            case R.id.setting_my_doctor_layout :
                startActivity(
                        (new Intent(this, DoctorListActivity.class))
                                .putExtra(AppConstants.INSTANCE.getIsMyDoctorKey(), true));
                break;
            case R.id.setting_person_layout :
                startActivity(new Intent(this, PersonActivity.class));
                break;
            default :
                break;
        }
    }

    /**
     * Only the confirm button gets a listener here, so dismissing any other way leaves the switch
     * unchanged.
     */
    private final void showCloseAutoBackDialog() {
        BaseDialog baseDialog = new TwoButtonDialog(this);
        baseDialog.setCancelTextColor(getResources().getColor(R.color.color_1c89d4));
        baseDialog.setConfirmTextColor(getResources().getColor(R.color.color_1c89d4));
        baseDialog.setConfirmText(getString(R.string.confirm));
        baseDialog.setConfirmListener(new BaseDialog.ButtonClickListener() {

            @Override
            public final void onClick() {
                // The dialog is shown only while the switch is on, so this toggle turns it off and
                // the switch listener then stores false and shows the manual sync row.
                getSyncSwitch().setChecked(!getSyncSwitch().isChecked());
            }
        });
        baseDialog.setMessage(getString(R.string.close_auto_back_tip));
        baseDialog.show();
    }
}
