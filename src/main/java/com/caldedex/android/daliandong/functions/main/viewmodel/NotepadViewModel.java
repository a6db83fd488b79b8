/*
 * Notepad-screen view model that passes list, save and delete calls to one NotepadRepository built
 * with the inherited LOADING_STATUS. It exposes that repository's LiveData for the note list and
 * for the save and delete outcomes.
 */
package com.caldedex.android.daliandong.functions.main.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.NoteListBean;
import com.caldedex.android.daliandong.repository.NotepadRepository;

public class NotepadViewModel extends LoadingViewModel {

    private NotepadRepository repository;

    public NotepadViewModel() {
        repository = new NotepadRepository(LOADING_STATUS);
    }

    public void getNotepadList() {
        repository.getNotepadList();
    }

    /**
     * noteId and content are passed unchanged to saveNotepad.
     */
    public void saveNote(String noteId, String content) {
        repository.saveNotepad(noteId, content);
    }

    public void deleteNote(String noteId) {
        repository.deleteNotepad(noteId);
    }

    public MutableLiveData<NoteListBean> getNoteListBeanLiveData() {
        return repository.getNoteListBeanLiveData();
    }

    public MutableLiveData<Boolean> getSaveNotepadLiveData() {
        return repository.getSaveNotepadLiveData();
    }

    public MutableLiveData<Boolean> getDeleteNotepadLiveData() {
        return repository.getDeleteNotepadLiveData();
    }
}
