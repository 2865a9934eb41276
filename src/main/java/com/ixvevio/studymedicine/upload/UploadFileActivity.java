/*
 * Runs the upload screen. onCreate builds the presenter, then the views, then the list and finally
 * the broadcast receiver; the list step depends on the presenter already existing because initList
 * asks it for the upload list. While the screen is resumed, a local receiver listens on the
 * file-upload action and passes each broadcast's dbid, byte counts and success flag to the
 * presenter. The presenter answers through onDataRefreshed, which redraws the whole list, and
 * onFileUpdated, which removes the matching row. The upload button starts the presenter's upload
 * only when UploadManager is idle and otherwise shows a toast.
 */
package com.ixvevio.studymedicine.upload;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.common.util.ToastUtils;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.List;

public final class UploadFileActivity extends BaseActivity implements UploadContract
                                                                             .UploadView
{
    /**
     * Built in initReceiver and registered only between onResume and onPause, so broadcasts sent
     * while the screen is paused are not received.
     */
    private BroadcastReceiver receiver;

    private IntentFilter receiverFilter;
    /**
     * These fields are set during onCreate. Every read below checks for null and throws an
     * uninitialized-property exception naming the field if it is still unset.
     */
    public UploadContract.UploadPresenter presenter;
    public UploadAdapter adapter;
    public ImageView btnBack;
    public TextView btnUpload;
    public RecyclerView uploadList;



    /**
     * Static entry point the anonymous receiver uses to reach the private updateProgress.
     */
    public static final void dispatchProgress(final UploadFileActivity activity, final String keyCode,
                          final long curBytes, final long totalBytes, final boolean isSuccess)
    {
        activity.updateProgress(keyCode, curBytes, totalBytes, isSuccess);
    }

    private final void updateProgress(String keyCode, long curBytes, long totalBytes, boolean
                              isSuccess)
    {
        UploadContract.UploadPresenter presenter = this.presenter;
        if(this.presenter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        presenter.onUploadProgress(keyCode, curBytes, totalBytes, isSuccess);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_upload_file);
        // The presenter must exist before initList runs, since initList asks it for the upload
        // list.
        this.presenter = (UploadContract.UploadPresenter)(new UploadFilePresenter((UploadContract.UploadView)this));
        this.initViews();
        this.initList();
        // The receiver is only built here; registering it waits for onResume.
        this.initReceiver();
    }

    private final void registerLocalReceiver()
    {
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                              .registerReceiver(this.receiver, this.receiverFilter);
    }

    private final void unregisterLocalReceiver()
    {
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                .unregisterReceiver(this.receiver);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the unregister call in onPause so the receiver is active only while the
        // screen is in the foreground.
        this.registerLocalReceiver();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.unregisterLocalReceiver();
    }

    private final void initReceiver()
    {
        String action = AppConstants.INSTANCE.getFileUploadAction();
        this.receiverFilter = new IntentFilter(action);
        this.receiver = (BroadcastReceiver)(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                UploadFileActivity activity = UploadFileActivity.this;
                // A missing "dbid" extra fails the null check here. Missing byte counts default to
                // 0, and a missing success flag defaults to false, as in progress and failure
                // broadcasts, which never set it.
                String dbId = intent.getStringExtra("dbid");
                Intrinsics.checkExpressionValueIsNotNull(dbId, "intent.getStringExtra(\"dbid\")");
                long curBytes = intent.getLongExtra("curBytes", 0L);
                long totalBytes = intent.getLongExtra("totalBytes", 0L);
                boolean isSuccess = intent.getBooleanExtra("isUploadSuccess", false);
                UploadFileActivity.dispatchProgress(activity, dbId, curBytes, totalBytes, isSuccess);
            }
        });
    }

    @Override
    public void onFileUpdated(FileData file)
    {
        Intrinsics.checkParameterIsNotNull(file, "file");
        UploadAdapter adapter = this.adapter;
        if(this.adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The presenter reports a changed file by having its row dropped, matched by database id.
        adapter.removeItem(file);
    }

    @Override
    public void onDataRefreshed()
    {
        UploadAdapter adapter = this.adapter;
        if(this.adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Redraws every row from the adapter's own list.
        adapter.notifyDataSetChanged();
    }

    public final UploadContract.UploadPresenter getPresenter()
    {
        UploadContract.UploadPresenter presenter = this.presenter;
        if(this.presenter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    public final void initViews()
    {
        View view = this.findViewById(R.id.btn_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_back)");
        this.btnBack = (ImageView)view;
        view = this.findViewById(R.id.btn_upload);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_upload)");
        this.btnUpload = (TextView)view;
        view = this.findViewById(R.id.upload_file_list);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.upload_file_list)");
        this.uploadList = (RecyclerView)view;
        ImageView btnBack = this.btnBack;
        if(this.btnBack == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        }

        btnBack.setOnClickListener((View.OnClickListener)(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                UploadFileActivity.this.finish();
            }
        }));
        TextView btnUpload = this.btnUpload;
        if(this.btnUpload == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("btnUpload");
        }

        btnUpload.setOnClickListener((View.OnClickListener)(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                // While UploadManager is already working, a tap only shows a toast, so no second
                // upload run is started from here.
                if(UploadManager.INSTANCE.isUploading())
                {
                    ToastUtils.show((Context)UploadFileActivity.this, R.string.uploading);
                }
                else
                {
                    UploadFileActivity.this.getPresenter().startUpload();
                }

            }
        }));
    }

    public final void initList()
    {
        RecyclerView uploadList = this.uploadList;
        if(this.uploadList == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("uploadList");
        }

        uploadList.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this)));
        uploadList = this.uploadList;
        if(this.uploadList == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("uploadList");
        }

        // Separates rows with a vertical-list divider drawn from the app's own drawable.
        DividerItemDecoration divider = new DividerItemDecoration((Context)this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(android.support.v4.content.ContextCompat.getDrawable((Context)this, R.drawable.recycler_view_divider));
        uploadList.addItemDecoration((RecyclerView.ItemDecoration)divider);
        // The adapter is filled from the presenter's list before it is attached to the
        // RecyclerView.
        this.adapter = new UploadAdapter();
        UploadAdapter adapter = this.adapter;
        if(this.adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        UploadContract.UploadPresenter presenter = this.presenter;
        if(this.presenter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // The adapter keeps its own copy of the presenter's list.
        adapter.setItems((List)presenter.getUploadList());
        uploadList = this.uploadList;
        if(this.uploadList == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("uploadList");
        }

        adapter = this.adapter;
        if(this.adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        uploadList.setAdapter((RecyclerView.Adapter)adapter);
    }
}
