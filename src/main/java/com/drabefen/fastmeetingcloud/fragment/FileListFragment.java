/*
 * Shows a browsable list of documents from DocManager, one directory at a time, with
 * currentDirGuid holding the directory on display. Back climbs to the parent by looking up the
 * current directory's item and reading its guidParent, and it leaves the list through the
 * presenter once at top level; close always leaves. Tapping an item hands it to the presenter to
 * open, and the presenter can switch directories through updateAdapter. Each time the fragment
 * becomes visible again, it returns to the root directory and scrolls to the top.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.FileListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.meeting.share.DocManager;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

/**
 * 功能描述： 文档列表fragment
 */

public class FileListFragment extends BaseFragment implements IFileListContract.IFileListView, View.OnClickListener, AdapterView.OnItemClickListener {

    Button backButton;
    Button closeButton;
    private FileListAdapter listAdapter;
    ListView docsListView;
    TextView titleTextView;
    /**
     * Every list refresh reads this value; it is reset to the root in initAdapter and whenever the
     * fragment becomes visible.
     */
    private String currentDirGuid = DocManager.getRootDirGuid();

    /**
     * Must be set before any click reaches onClick or onItemClick, which dereference it.
     */
    private IFileListContract.IFileListPresenter fileListPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_file_list, null);
    }

    @Override
    protected void initViews(View view) {
        backButton = view.findViewById(R.id.file_list_back_btn);
        closeButton = view.findViewById(R.id.file_list_close_btn);
        docsListView = view.findViewById(R.id.file_list);
        titleTextView = view.findViewById(R.id.file_list_title_tv);
    }

    @Override
    protected void initValues() {
        initAdapter();
        docsListView.setAdapter(listAdapter);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        docsListView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        DocManager.getCurDocList("00000000,0000,0000,00,00,00,00,00,00,00,00");
        // The adapter starts on the root directory's contents.
        currentDirGuid = DocManager.getRootDirGuid();
        listAdapter = new FileListAdapter(getActivity(),
                DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_list_back_btn:
                // A null directory, the root or the fixed id below counts as top level, so back
                // exits the list instead of climbing.
                if (null == currentDirGuid
                        || currentDirGuid.equals(DocManager.getRootDirGuid())
                        || currentDirGuid.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")) {
                    fileListPresenter.exitFileList();
                } else {
                    // Otherwise the parent id recorded on the current directory's item becomes the
                    // directory to show.
                    WFILELISTITEM fileItem = DocManager
                            .getWFilelistItem(currentDirGuid);
                    updateAdapter(fileItem.guidParent);
                }
                break;
            case R.id.file_list_close_btn:
                fileListPresenter.exitFileList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateAdapter(DocManager.getRootDirGuid());
            // A missing or empty list skips the scroll to the top.
            if (null == listAdapter.getAdapterData() || listAdapter.getAdapterData().size() <= 0) {
                return;
            }
            docsListView.setSelection(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter's data to hold WFILELISTITEM entries; the tapped entry
        // goes to the presenter unchanged.
        WFILELISTITEM item = (WFILELISTITEM) listAdapter.getAdapterData().get(position);
        fileListPresenter.openFile(item);
    }

    @Override
    public void setPresenter(IFileListContract.IFileListPresenter fileListPresenter) {
        this.fileListPresenter = fileListPresenter;
    }

    @Override
    public void updateAdapter(String guid) {
        // A null guid keeps the current directory but still reloads its contents, so
        // updateAdapter(null) works as a refresh.
        if (null != guid) {
            currentDirGuid = guid;
        }
        listAdapter.updateDataAndNotifyDataChanged(DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.shortToast(getActivity(), msg);
    }
}
