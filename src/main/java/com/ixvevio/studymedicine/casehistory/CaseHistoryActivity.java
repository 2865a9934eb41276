/*
 * Hosts one step of the case history workflow, chosen by the launch intent's type extra: onCreate
 * adds the fragment that createContentFragment builds, unless the container already holds one.
 * Callers open each step through the shared launcher, whose createIntent stamps the type value
 * that createContentFragment later matches, and whose search and medicine launches return results
 * to the calling fragment. Back handling goes through the fragments: onBackPressed notifies
 * BackPressReleaser fragments before the default runs, and onKeyDown hands the back key to any
 * AddPatientInfoFragment. onStart offers to discard a stored draft when a patient is being added.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixvevio.other.dialog.BaseDialog;
import com.ixvevio.other.dialog.TwoButtonDialog;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage;
import com.ixvevio.studymedicine.casesync.MedicineType;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicine;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CaseHistoryActivity extends BaseActivity {
   /**
    * The first five fields are intent extra keys; the action names after them are values of the
    * type extra, and each matches one branch of createContentFragment.
    */
   public static String doctorIdExtra = "doctor_id";
   public static String typeExtra = "type";
   /**
    * This key carries a different payload per type: a medical id String for editing, a
    * CaseHistoryContent for the condition and prescription steps, a ChineseMedicine list, or an
    * int search mode.
    */
   public static String keyNameExtra = "keyName";
   public static String recommendUniqIdExtra = "RecommendUniqId";
   public static String caseHistoryExtra = "caseHistory";
   public static String editPatientAction = "editPatient";
   public static String addPatientAction = "addPatient";
   public static String addPatientConditionAction = "addPatientCondition";
   public static String addMedicalPrescriptionAction = "addMedicalPrescription";
   public static String addChineseMedicineAction = "addChineseMedicine";
   public static String searchMedicineAction = "searchMedicine";
   /**
    * Single shared launcher; its public constructor ignores the marker argument and delegates to
    * the private one.
    */
   public static final CaseHistoryActivity.Launcher launcher = new CaseHistoryActivity.Launcher((DefaultConstructorMarker)null);


   /**
    * Reads the type extra and builds the matching fragment from the other extras. A missing or
    * unknown type falls through to the last branch, so an intent with no extras at all gets an
    * empty AddPatientInfoFragment.
    */
   public final Fragment createContentFragment() {
      String type = this.getIntent().getStringExtra(typeExtra);
      Fragment fragment;
      if(Intrinsics.areEqual(type, editPatientAction)) {
         // Edit launches never put a doctor id, so that argument is null. The content overload of
         // startEditPatient fills caseHistoryExtra and leaves keyName null; the medical id
         // overload does the reverse.
         fragment = (Fragment)AddPatientInfoFragment.Companion.newInstance(this.getIntent().getStringExtra(doctorIdExtra), this.getIntent().getStringExtra(keyNameExtra), (CaseHistoryContent)this.getIntent().getParcelableExtra(caseHistoryExtra));
      } else if(Intrinsics.areEqual(type, addPatientAction)) {
         // The doctor id comes from startAddPatient, which does not check it, so it may be null
         // here.
         fragment = (Fragment)AddPatientInfoFragment.Companion.newInstance(this.getIntent().getStringExtra(doctorIdExtra), this.getIntent().getStringExtra(keyNameExtra), (CaseHistoryContent)null);
      } else if(Intrinsics.areEqual(type, addPatientConditionAction)) {
         AddPatientConditionFragment.Companion conditionFactory = AddPatientConditionFragment.Companion;
         Parcelable parcelableExtra = this.getIntent().getParcelableExtra(keyNameExtra);
         // Throws if the extra is absent, so this step has to be opened through
         // startAddPatientCondition.
         Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "intent.getParcelableExtra(KEY_NAME)");
         fragment = (Fragment)conditionFactory.newInstance((CaseHistoryContent)parcelableExtra);
      } else if(Intrinsics.areEqual(type, addMedicalPrescriptionAction)) {
         AddMedicalPrescriptionFragment.Companion prescriptionFactory = AddMedicalPrescriptionFragment.Companion;
         Parcelable parcelableExtra = this.getIntent().getParcelableExtra(keyNameExtra);
         Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "intent.getParcelableExtra(KEY_NAME)");
         // The recommend id is passed on unchecked and is null when the launcher was given null.
         fragment = (Fragment)prescriptionFactory.newInstance((CaseHistoryContent)parcelableExtra, this.getIntent().getStringExtra(recommendUniqIdExtra));
      } else if(Intrinsics.areEqual(type, addChineseMedicineAction)) {
         CaseHistoryFragment.Companion medicineFactory = CaseHistoryFragment.Companion;
         ArrayList medicines = this.getIntent().getParcelableArrayListExtra(keyNameExtra);
         // Only a missing list throws; an empty list passes the check and reaches the fragment.
         Intrinsics.checkExpressionValueIsNotNull(medicines, "intent.getParcelableArrayListExtra(KEY_NAME)");
         fragment = (Fragment)medicineFactory.newInstance(medicines, this.getIntent().getStringExtra(recommendUniqIdExtra));
      } else if(Intrinsics.areEqual(type, searchMedicineAction)) {
         // With no mode the search falls back to TYPE_NAME. The keyword is null for the
         // startSearchMedicine and startBrowseMedicine launches.
         fragment = (Fragment)SearchMedicineFragment.Companion.newInstance(this.getIntent().getIntExtra(keyNameExtra, SearchMedicineFragment.TYPE_NAME), this.getIntent().getStringExtra(SearchMedicineFragment.EXTRA_KEY_WORD));
      } else {
         fragment = (Fragment)AddPatientInfoFragment.Companion.newEmptyInstance();
      }

      return fragment;
   }

   @Override
   public void onBackPressed() {
      // Matching fragments are gathered into a separate list first, and releaseOnBack runs on each
      // of them before super.onBackPressed, so every one is notified before the default back
      // navigation. A null fragment list skips the notifications but still goes back.
      List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
      if(fragments != null) {
         List<CaseHistoryActivity.BackPressReleaser> releasers = new ArrayList<>();
         for(Fragment element : fragments) {
            if(element instanceof CaseHistoryActivity.BackPressReleaser) {
               releasers.add((CaseHistoryActivity.BackPressReleaser)element);
            }
         }

         for(CaseHistoryActivity.BackPressReleaser releaser : releasers) {
            releaser.releaseOnBack();
         }
      }

      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_case_historyl);
      // After recreation the fragment manager restores the earlier fragment into the container, so
      // this check lets a fragment be added only on first creation and keeps two from stacking.
      if(this.getSupportFragmentManager().findFragmentById(R.id.activity_case_history_container) == null) {
         Integer.valueOf(this.getSupportFragmentManager().beginTransaction().add(R.id.activity_case_history_container, this.createContentFragment()).commit());
      }

   }

   /**
    * For the back key, each AddPatientInfoFragment gets handleBackPressed and the key is consumed
    * by returning true without calling super. A null fragment list also returns true.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      // The patient info fragment handles the back key, the other steps go back as usual
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
         if(fragments != null) {
            List<AddPatientInfoFragment> patientFragments = new ArrayList<>();
            for(Fragment element : fragments) {
               if(element instanceof AddPatientInfoFragment) {
                  patientFragments.add((AddPatientInfoFragment)element);
               }
            }

            for(AddPatientInfoFragment patientFragment : patientFragments) {
               patientFragment.handleBackPressed();
            }
            // Empty only when no patient info fragment is shown; those steps then get the
            // superclass's default back handling.
            if(patientFragments.isEmpty()) {
               return super.onKeyDown(keyCode, event);
            }
         }

         handled = true;
      } else {
         // Keys other than back report unhandled and never reach super.onKeyDown.
         handled = false;
      }
      return handled;
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Runs on every start of an add-patient launch, so the prompt appears again each time the
      // activity becomes visible while a stored draft exists.
      if(this.getIntent().hasExtra(typeExtra) && Intrinsics.areEqual(this.getIntent().getStringExtra(typeExtra), addPatientAction)) {
         CaseHistoryContent content = CaseHistoryStorage.INSTANCE.loadCaseHistory(this);
         // Any one non-null part counts as a draft; a stored case with only a patient part still
         // triggers the prompt.
         if(content.getPatientDto() != null || content.getMedicalDto() != null || content.getPrescriptionDto() != null || content.getDrugDtos() != null) {
            BaseDialog dialog = new TwoButtonDialog(this);
            dialog.setCancelTextColor(this.getResources().getColor(R.color.color_1c89d4));
            dialog.setConfirmTextColor(this.getResources().getColor(R.color.color_1c89d4));
            dialog.setConfirmText(this.getString(R.string.restart_case_confirm));
            dialog.setConfirmListener(new BaseDialog.ButtonClickListener() {
               @Override
               public final void onClick() {
                  // Confirming clears the stored draft, relaunches add-patient with the same
                  // doctor id, and finishes this instance, in that order.
                  CaseHistoryStorage.INSTANCE.deleteCaseHistory(CaseHistoryActivity.this);
                  CaseHistoryActivity.launcher.startAddPatient(CaseHistoryActivity.this.getIntent().getStringExtra(CaseHistoryActivity.doctorIdExtra), CaseHistoryActivity.this);
                  CaseHistoryActivity.this.finish();
               }
            });
            dialog.setMessage(this.getString(R.string.restart_case));
            dialog.show();
         }
      }

   }

   public static final class Launcher {
      private Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Sends the whole content under caseHistoryExtra, which the edit branch reads as the
       * fragment's content.
       */
      public final void startEditPatient(Context context, CaseHistoryContent content) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(content, "content");
         Intent intent = this.createIntent(context, CaseHistoryActivity.editPatientAction);
         intent.putExtra(CaseHistoryActivity.caseHistoryExtra, (Parcelable)content);
         context.startActivity(intent);
      }

      public final void startAddPrescription(Context context, CaseHistoryContent content, String recommendUniqId) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(content, "content");
         Intent intent = this.createIntent(context, CaseHistoryActivity.addMedicalPrescriptionAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, (Parcelable)content);
         intent.putExtra(CaseHistoryActivity.recommendUniqIdExtra, recommendUniqId);
         context.startActivity(intent);
      }

      /**
       * Puts the medical id as a String under keyNameExtra, which the edit branch reads as its
       * keyName argument; no content is attached.
       */
      public final void startEditPatient(Context context, String medicalId) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(medicalId, "medicalId");
         Intent intent = this.createIntent(context, CaseHistoryActivity.editPatientAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, medicalId);
         context.startActivity(intent);
      }

      public final void startAddPatient(String doctorId, Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intent intent = this.createIntent(context, CaseHistoryActivity.addPatientAction);
         intent.putExtra(CaseHistoryActivity.doctorIdExtra, doctorId);
         context.startActivity(intent);
      }

      public final void startAddPatientCondition(Context context, CaseHistoryContent content) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(content, "content");
         Intent intent = this.createIntent(context, CaseHistoryActivity.addPatientConditionAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, (Parcelable)content);
         context.startActivity(intent);
      }

      /**
       * Starting through the fragment returns the result to that fragment's onActivityResult with
       * requestCode. The fragment must be attached, since a null context throws. The medicine type
       * value goes under keyNameExtra, which the search branch reads with getIntExtra as the mode.
       */
      public final void startSearchMedicine(Fragment fragment, int requestCode) {
         Intrinsics.checkParameterIsNotNull(fragment, "fragment");
         Context context = fragment.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "fragment.context");
         Intent intent = this.createIntent(context, CaseHistoryActivity.searchMedicineAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, MedicineType.CHINESE_PATENT_MEDICINE.getValue());
         fragment.startActivityForResult(intent, requestCode);
      }

      /**
       * Same as startSearchMedicine, with another medicine type and the keyword under
       * SearchMedicineFragment's key, which the search branch reads.
       */
      public final void startSearchMedicineByKeyword(Fragment fragment, String keyword, int requestCode) {
         Intrinsics.checkParameterIsNotNull(fragment, "fragment");
         Intrinsics.checkParameterIsNotNull(keyword, "keyword");
         Context context = fragment.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "fragment.context");
         Intent intent = this.createIntent(context, CaseHistoryActivity.searchMedicineAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, MedicineType.CHINESE_MEDICINE.getValue());
         intent.putExtra(SearchMedicineFragment.EXTRA_KEY_WORD, keyword);
         fragment.startActivityForResult(intent, requestCode);
      }

      public final void startBrowseMedicine(Fragment fragment, int requestCode) {
         Intrinsics.checkParameterIsNotNull(fragment, "fragment");
         Context context = fragment.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "fragment.context");
         Intent intent = this.createIntent(context, CaseHistoryActivity.searchMedicineAction);
         intent.putExtra(CaseHistoryActivity.keyNameExtra, MedicineType.WESTERN_MEDICINE.getValue());
         fragment.startActivityForResult(intent, requestCode);
      }

      /**
       * The list goes under keyNameExtra, where the add-Chinese-medicine branch requires it to be
       * present.
       */
      public final void startAddChineseMedicine(Fragment fragment, int requestCode, ArrayList<ChineseMedicine> list, String recommendUniqId) {
         Intrinsics.checkParameterIsNotNull(fragment, "fragment");
         Intrinsics.checkParameterIsNotNull(list, "list");
         Context context = fragment.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "fragment.context");
         Intent intent = this.createIntent(context, CaseHistoryActivity.addChineseMedicineAction);
         intent.putParcelableArrayListExtra(CaseHistoryActivity.keyNameExtra, list);
         intent.putExtra(CaseHistoryActivity.recommendUniqIdExtra, recommendUniqId);
         fragment.startActivityForResult(intent, requestCode);
      }

      /**
       * Every launcher method builds its intent here, so each intent targets this activity and
       * carries the type that selects its fragment.
       */
      public final Intent createIntent(Context context, String type) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(type, "type");
         Intent intent = new Intent(context, CaseHistoryActivity.class);
         intent.putExtra(CaseHistoryActivity.typeExtra, type);
         return intent;
      }
   }

   /**
    * Implemented by fragments that must act before back navigation; onBackPressed calls it on each
    * such fragment currently in the fragment manager.
    */
   public interface BackPressReleaser {
      void releaseOnBack();
   }
}
