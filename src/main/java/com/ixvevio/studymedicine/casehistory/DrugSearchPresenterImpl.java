/*
 * Searches drug tables off the UI thread: setDrugType picks the table, then searchDrugs shows
 * loading, queries with the key and hands the list to the view on the UI thread. The chosen type
 * stays in a field that the background task reads.
 */
package com.ixvevio.studymedicine.casehistory;

import kotlin.Unit;

import com.ixvevio.studymedicine.db.ChineseMedicalInfoTable;
import com.ixvevio.studymedicine.db.DrugInfoTable;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.db.upload.OtherDAO;
import com.ixvevio.studymedicine.model.Drug;

import java.util.ArrayList;
import java.util.Collection;

public final class DrugSearchPresenterImpl implements DrugSearchContract.Presenter{
    private final DrugSearchContract.View2 view;
    /**
     * Read by the background task; it stays 0 until setDrugType is called.
     */
    private int drugType;

    private final OtherDAO otherDao;

    public DrugSearchPresenterImpl(DrugSearchContract.View2 view) {
        this.view = view;
        otherDao = OtherDatabase.Companion.getInstance(this.view.getContext()).getOtherDAO();
    }

    @Override
    public void setDrugType(final int type){
        drugType = type;
    }

    //开始搜索药物
    @Override
    public void searchDrugs(final String key) {
        view.showLoading();

        org.jetbrains.anko.AsyncKt.doAsync(this, null, new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object receiver) {
                search((org.jetbrains.anko.AnkoAsyncContext)receiver);
                return Unit.INSTANCE;
            }

            public final void search(org.jetbrains.anko.AnkoAsyncContext<DrugSearchPresenterImpl> asyncContext) {
                final ArrayList<Drug> data = new ArrayList<>();

                // The all-drugs type searches the Chinese medicine table; any other value is
                // passed to the drug query as its type filter.
                if (drugType == SearchMedicineFragment.TYPE_ALL) {
                    try {
                        // Wrapping the key in % on both sides lets a LIKE pattern find it anywhere
                        // in the name.
                        Iterable<ChineseMedicalInfoTable> medicines = otherDao.getChineseMedicineList("%" + key + "%");
                        Collection<Drug> drugs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(medicines, 10));
                        for (ChineseMedicalInfoTable table : medicines) {
                            drugs.add(new Drug(table));
                        }
                        data.addAll(drugs);
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        Iterable<DrugInfoTable> drugTables = otherDao.getDrugList(drugType, "%" + key + "%");
                        Collection<Drug> drugs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(drugTables, 10));
                        for (DrugInfoTable table : drugTables) {
                            drugs.add(new Drug(table));
                        }
                        data.addAll(drugs);
                    } catch (Exception ex) {
                    }
                }

                // With no match, the typed key itself becomes the only entry, so the view never
                // gets an empty list.
                if (data.isEmpty()) {
                    data.add(new Drug(key));
                }

                org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object receiver) {
                        showResult((DrugSearchPresenterImpl)receiver);
                        return Unit.INSTANCE;
                    }

                    public final void showResult(DrugSearchPresenterImpl it) {
                        // The list was built on the background thread and is read here on the UI
                        // thread only after the search has finished.
                        view.showDrugs(data);
                    }
                });
            }
        });
    }
}
