/*
 * Edits the prescription part of a case history: a Chinese medicine list with its usage, Chinese
 * patent drugs, western drugs and prescription images, each held by its own custom view. The
 * fragment gets a CaseHistoryContent and a recommend id through its arguments, hands the content
 * to a CaseHistoryModelPresenter, and showContent fills the views from a content object. Selector
 * and media screens are started for a result, and onActivityResult sends each request code's
 * result back to the view it feeds. Picked or photographed images first go through an image editor
 * and only then reach the media view. Saving is delegated to the presenter, and the contract
 * getters expose what the views currently hold.
 */
package com.ixvevio.studymedicine.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.other.dialog.BaseDialog;
import com.ixvevio.other.dialog.ProgressDialogHelper;
import com.ixvevio.other.dialog.TwoButtonDialog;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.camera.CameraActivity;
import com.ixvevio.studymedicine.casehistory.adapter.ChineseMedicineAdapter;
import com.ixvevio.studymedicine.casehistory.view.ChineseMedicineInfoView;
import com.ixvevio.studymedicine.casehistory.view.DrugMediaView;
import com.ixvevio.studymedicine.casehistory.view.DrugWithUsageView;
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage;
import com.ixvevio.studymedicine.casesync.MediaLauncher;
import com.ixvevio.studymedicine.casesync.MedicineType;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.image.ImageViewActivity;
import com.ixvevio.studymedicine.image.edit.EditImageActivity;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.Drug;
import com.ixvevio.studymedicine.model.DrugWithUsage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AddMedicalPrescriptionFragment extends Fragment
        implements CaseHistoryActivity.BackPressReleaser, CaseHistoryContract.CaseHistoryView
{
    /**
     * Bundle key for the CaseHistoryContent. newInstance writes it through the Companion getters
     * and onViewCreated reads the field directly, so both paths must keep resolving to this same
     * value.
     */
    private static String KEY_NAME = "patientDetail";
    private static String KEY_REC_UNIQ_ID = "RecommendUniqId";

    /**
     * Single shared Companion instance through which callers build the fragment and look up its
     * argument keys.
     */
    public static final Companion Companion = new Companion();

    private TextView back;
    private TextView save;

    private ChineseMedicineInfoView chineseMedicineView;

    /**
     * Request codes for startActivityForResult. onActivityResult tests them in an if-else chain
     * together with the AppConstants and MediaLauncher codes, so the first code that matches
     * decides the branch.
     */
    public static int REQUEST_CHINESE_MEDICINE = 2;
    public static int REQUEST_CHINESE_PATENT_MEDICINE = 3;
    public static int REQUEST_WESTERN_MEDICINE = 4;

    private DrugWithUsageView chinesePatentMedicineView;
    private DrugWithUsageView westernMedicineView;
    private DrugMediaView drugMediaView;

    private CaseHistoryContract.CaseHistoryController mPresenter;
    private String recommendUniqId;

    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Puts the content as a Parcelable and the recommend id as a string into the arguments.
         * onViewCreated dereferences getArguments() without a check, so the fragment has to be
         * built here, or given arguments under the same keys, before its view is created.
         */
        public AddMedicalPrescriptionFragment newInstance(@NonNull CaseHistoryContent patientDetail,
                                                          String recommendUniqId)
        {
            AddMedicalPrescriptionFragment fragment = new AddMedicalPrescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getKeyName(), patientDetail);
            bundle.putString(getKeyRecUniqId(), recommendUniqId);
            fragment.setArguments(bundle);
            return fragment;
        }

        public String getKeyName()
        {
            return getPatientDetailKey();
        }

        public String getKeyRecUniqId()
        {
            return getRecommendUniqIdKey();
        }
    }

    public AddMedicalPrescriptionFragment()
    {
        // Required empty public constructor
    }

    public static String getPatientDetailKey()
    {
        return KEY_NAME;
    }

    public static String getRecommendUniqIdKey()
    {
        return KEY_REC_UNIQ_ID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // A null inflater gives no view at all.
        return inflater != null ? inflater.inflate(R.layout.fragment_add_medical_prescription, container, false) :
                null;
    }

    @Override
    public ChineseMedicineWithUsage getChineseMedicineUsage()
    {
        // Reads straight from the view, so the result includes edits that have not been saved yet.
        return chineseMedicineView.getChineseMedicineWithUsage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHINESE_MEDICINE)
        {
            // The selector sends back a whole list, and it goes to setList as a single list. A
            // missing extra or null data leaves the view unchanged.
            ArrayList<ChineseMedicine> list = data != null ? data.getParcelableArrayListExtra(
                    CaseHistoryFragment.Companion.getListKey()) : null;
            if (list != null)
            {
                chineseMedicineView.setList(list);
            }
        } else if (requestCode == REQUEST_CHINESE_PATENT_MEDICINE)
        {
            // The patent and western branches read the same EXTRA_DRUG extra. Only the request
            // code decides which view gets the drug and which MedicineType value it is tagged
            // with.
            Drug drug = data != null ? (Drug) data.getParcelableExtra(SearchMedicineFragment.EXTRA_DRUG) : null;
            if (drug != null)
            {
                chinesePatentMedicineView.addDrug(MedicineType.CHINESE_PATENT_MEDICINE.getValue(), drug);
            }
        } else if (requestCode == REQUEST_WESTERN_MEDICINE)
        {
            Drug drug = data != null ? (Drug) data.getParcelableExtra(SearchMedicineFragment.EXTRA_DRUG) : null;
            if (drug != null)
            {
                westernMedicineView.addDrug(MedicineType.WESTERN_MEDICINE.getValue(), drug);
            }
        } else if (requestCode == AppConstants.INSTANCE.getFirstCode())
        {
            // The first code carries the image editor's result. The edited path it returns is the
            // only way an image reaches the media view.
            if (data != null)
            {
                drugMediaView.addImage(data.getStringExtra(AppConstants.INSTANCE.getEditImagePathKey()));
            }
        } else if (requestCode == MediaLauncher.IMAGE_LIST_REQUEST)
        {
            if (data != null)
            {
                // A picked image is not added directly. Its path goes to EditImageActivity under
                // the original-path key, and the edited path comes back later through the
                // first-code branch. Each image therefore takes two round trips.
                Intent intent = new Intent(getActivity(), EditImageActivity.class);
                intent.putExtra(AppConstants.INSTANCE.getOriginalPathKey(),
                        data.getStringExtra(ImageListActivity.extraKey));
                startActivityForResult(intent, AppConstants.INSTANCE.getFirstCode());
            }
        } else if (requestCode == MediaLauncher.CAMERA_REQUEST)
        {
            if (data != null)
            {
                // Camera shots take the same detour through the editor as picked images. Only the
                // extra key that holds the path is different.
                Intent intent = new Intent(getActivity(), EditImageActivity.class);
                intent.putExtra(AppConstants.INSTANCE.getOriginalPathKey(),
                        data.getStringExtra(CameraActivity.companion.getExtraPath()));
                startActivityForResult(intent, AppConstants.INSTANCE.getFirstCode());
            }
        } else if (requestCode == MediaLauncher.IMAGE_VIEW_REQUEST)
        {
            if (data != null)
            {
                // A missing action type reads as 0. Only the default action type (delete) removes
                // the viewed path from the media section.
                int actionType = data.getIntExtra(ImageViewActivity.Companion.getKeyActionType(), 0);
                if (actionType == ImageViewActivity.Companion.getDefaultActionType())
                {
                    drugMediaView.removeImagePath(data.getStringExtra(ImageViewActivity.Companion.getKeyPath()));
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        back = view.findViewById(R.id.back);
        // Back is handed to the host activity's onBackPressed rather than handled here.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                savePrescription();
            }
        });

        chineseMedicineView = view.findViewById(R.id.chinese_medicine_info);
        // Add and edit both open the same selector with the list the view holds now, so the
        // selector always starts from what is on screen.
        chineseMedicineView.setOnAddClickListener(new ChineseMedicineInfoView.ViewClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChineseMedicineSelector(chineseMedicineView.getMedicineList());
            }
        });
        chineseMedicineView.setOnEditCliskListener(new ChineseMedicineInfoView.ViewClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChineseMedicineSelector(chineseMedicineView.getMedicineList());
            }
        });
        // A delete on a list row does not remove anything yet. It only asks for confirmation
        // through showDeleteConfirm.
        chineseMedicineView.setOnDeleteListener(new ChineseMedicineAdapter.OnDeleteListener()
        {
            @Override
            public void onDelete(final int position)
            {
                showDeleteConfirm(position);
            }
        });

        chinesePatentMedicineView = view.findViewById(R.id.chinese_patent_medicine);
        chinesePatentMedicineView.setTitle(getString(R.string.add_chinese_patent_medicine));
        // These views take Kotlin Function0 callbacks, so each anonymous class has to return
        // Unit.INSTANCE.
        chinesePatentMedicineView.setAddClickListener(new Function0<Unit>()
        {
            @Override
            public Unit invoke()
            {
                openChinesePatentSelector();
                return Unit.INSTANCE;
            }
        });

        westernMedicineView = view.findViewById(R.id.western_medicine);
        westernMedicineView.setTitle(getString(R.string.add_western_medicine));
        westernMedicineView.setAddClickListener(new Function0<Unit>()
        {
            @Override
            public Unit invoke()
            {
                openWesternMedicineSelector();
                return Unit.INSTANCE;
            }
        });

        drugMediaView = view.findViewById(R.id.drug_media);
        drugMediaView.setOnImageClickListener(new Function0<Unit>()
        {
            @Override
            public Unit invoke()
            {
                MediaLauncher.INSTANCE.openImageListFromFragment(AddMedicalPrescriptionFragment.this);
                return Unit.INSTANCE;
            }
        });

        drugMediaView.setOnCameraClickListener(new Function0<Unit>()
        {
            @Override
            public Unit invoke()
            {
                MediaLauncher.INSTANCE.openCameraFromFragment(AddMedicalPrescriptionFragment.this);
                return Unit.INSTANCE;
            }
        });

        // The clicked image's path string is handed to the image viewer. The viewer's result comes
        // back through the IMAGE_VIEW_REQUEST branch.
        drugMediaView.setOnImageViewClickListener(new Function1<String, Unit>()
        {
            @Override
            public Unit invoke(String s)
            {
                MediaLauncher.INSTANCE.openImageViewFromFragment(AddMedicalPrescriptionFragment.this, s);
                return Unit.INSTANCE;
            }
        });

        // The presenter is created only after every view is bound, and then it gets the content
        // from the arguments. recommendUniqId is stored for later use by the Chinese medicine
        // selector.
        mPresenter = new CaseHistoryModelPresenter(this);
        mPresenter.saveContent((CaseHistoryContent) getArguments().getParcelable(KEY_NAME));
        recommendUniqId = getArguments().getString(KEY_REC_UNIQ_ID);
    }

    @Override
    public void showContent(@NonNull CaseHistoryContent content)
    {
        // The Chinese medicine prescription is set as a whole, while the shared drug list has to
        // be split by type between the two drug views.
        chineseMedicineView.setChineseMedicineWithUsage(content.getPrescriptionDto());

        // keep only the Chinese patent medicines
        List<DrugWithUsage> drugDtos = content.getDrugDtos();
        // When drugDtos is null, each view gets null rather than an empty list. Entries of any
        // other type value appear in neither view. For example, one patent entry and two western
        // entries give the patent view one drug and the western view two.
        List<DrugWithUsage> patentList = null;
        if (drugDtos != null)
        {
            patentList = new ArrayList<>();
            for (DrugWithUsage drugWithUsage : drugDtos)
            {
                if (drugWithUsage.getType() == MedicineType.CHINESE_PATENT_MEDICINE.getValue())
                {
                    patentList.add(drugWithUsage);
                }
            }
        }
        chinesePatentMedicineView.setDrugWithUsageList(patentList);

        // keep only the western medicines
        List<DrugWithUsage> drugDtos1 = content.getDrugDtos();
        List<DrugWithUsage> westernList = null;
        if (drugDtos1 != null)
        {
            westernList = new ArrayList<>();
            for (DrugWithUsage drugWithUsage : drugDtos1)
            {
                if (drugWithUsage.getType() == MedicineType.WESTERN_MEDICINE.getValue())
                {
                    westernList.add(drugWithUsage);
                }
            }
        }
        westernMedicineView.setDrugWithUsageList(westernList);
    }

    @Override
    public void showError(@NonNull String msg)
    {
        // Closes the progress dialog opened by refresh before showing the message for a long
        // duration.
        dismissLoading();
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void releaseOnBack()
    {
        // Called through BackPressReleaser when back is pressed. openNewCase runs before
        // restartCase, both with the same context.
        mPresenter.openNewCase(getContext());
        mPresenter.restartCase(getContext());
    }

    private void openChineseMedicineSelector(ArrayList<ChineseMedicine> list)
    {
        // Only the Chinese medicine selector receives the current list and the recommend id. The
        // patent search and the western browse screens get just a request code and each return a
        // single Drug.
        CaseHistoryActivity.launcher.startAddChineseMedicine(this, REQUEST_CHINESE_MEDICINE, list,
                recommendUniqId);
    }

    private void openChinesePatentSelector()
    {
        CaseHistoryActivity.launcher.startSearchMedicine(this, REQUEST_CHINESE_PATENT_MEDICINE);
    }

    private void openWesternMedicineSelector()
    {
        CaseHistoryActivity.launcher.startBrowseMedicine(this, REQUEST_WESTERN_MEDICINE);
    }

    private void savePrescription()
    {
        // Nothing is read from the views here. The presenter gets only a Context.
        mPresenter.saveCase(getContext());
    }

    public void dismissLoading()
    {
        ProgressDialogHelper.getInstance().dismiss();
    }

    @Override
    public List<DrugWithUsage> getDrugUsages()
    {
        // Returns the patent medicine view's list. The western list is returned by
        // getPendingDrugs.
        return chinesePatentMedicineView.getDrugWithUsageList();
    }

    @Override
    public void showMessage(@NonNull String medicalId)
    {
        // Runs after a successful save. It calls startUploading with "0", closes the loading
        // dialog and sets the global refresh flag before choosing what to show.
        mPresenter.startUploading("0");
        dismissLoading();
        AppConstants.INSTANCE.setNeedRefresh(true);
        // For a new case, the user picks the next step in a dialog; otherwise a toast is shown and the
        // activity closes at once.
        if (mPresenter.isNewCase())
        {
            showAddSuccessDialog();
        } else
        {
            ToastUtils.show(getActivity(), R.string.update_success);
            getActivity().finish();
        }
    }

    private void showAddSuccessDialog()
    {
        // Both buttons delete the stored case history before finishing. Confirm additionally opens
        // a new case for the same doctor.
        BaseDialog dialog = new TwoButtonDialog(getActivity());
        dialog.setConfirmTextColor(getResources().getColor(R.color.color_1c89d4));
        dialog.setCancelTextColor(getResources().getColor(R.color.color_1c89d4));
        dialog.setConfirmListener(new BaseDialog.ButtonClickListener()
        {
            @Override
            public void onClick()
            {
                CaseHistoryStorage.INSTANCE.deleteCaseHistory(getContext());
                // The new case is started with the doctor id held by the presenter.
                CaseHistoryActivity.launcher.startAddPatient(mPresenter.getDoctorId(), getContext());
                getActivity().finish();
            }
        });
        dialog.setCancelListener(new BaseDialog.ButtonClickListener()
        {
            @Override
            public void onClick()
            {
                CaseHistoryStorage.INSTANCE.deleteCaseHistory(getContext());
                getActivity().finish();
            }
        });
        dialog.setMessage(getString(R.string.case_add_success));
        dialog.show();
    }

    @Override
    public List<DrugWithUsage> getPendingDrugs()
    {
        // Returns the western medicine view's list.
        return westernMedicineView.getDrugWithUsageList();
    }

    @Override
    public List<CaseAttachment> getAttachments()
    {
        // Attachments come from the media view as a list of CaseAttachment, not as raw paths.
        return drugMediaView.getFileList();
    }

    @Override
    public void refresh()
    {
        // Opens a shared progress dialog. showError and showMessage close it through
        // dismissLoading.
        ProgressDialogHelper.getInstance().show(getActivity(), getString(R.string.loading));
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void showDeleteConfirm(final int position)
    {
        // Only confirm gets a listener, so only confirm removes the entry. The position is
        // captured as final when the row's delete fires.
        BaseDialog dialog = new TwoButtonDialog(getActivity());
        dialog.setConfirmTextColor(getResources().getColor(R.color.color_1c89d4));
        dialog.setCancelTextColor(getResources().getColor(R.color.color_1c89d4));
        dialog.setConfirmListener(new BaseDialog.ButtonClickListener()
        {
            @Override
            public void onClick()
            {
                chineseMedicineView.removeMedicine(position);
            }
        });
        dialog.setMessage(getString(R.string.delete_medicine_tip));
        dialog.show();
    }

}
