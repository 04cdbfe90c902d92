/*
 * Connects a file repository to LiveData observers. Each request launches one repository call in
 * viewModelScope, then publishes a result. Queries fill the list. Writes publish the caller's
 * event key, or for some inserts the returned count. Writes replace their event holders first, so
 * observers must attach after the call.
 */
package com.renlavex.ddoziks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renlavex.ddoziks.base.BaseViewModel
import kotlinx.coroutines.launch
import app.files.common.FileItem as PhotoDaoBean
import data.repository.local.FileRepository

class FileViewModel(
    private val fileRepository: FileRepository
) : BaseViewModel() {

    /**
     * Only this class can replace the holder.
     */
    var fileListLiveData: MutableLiveData<List<PhotoDaoBean>> = MutableLiveData()
        private set


    var eventLiveData: MutableLiveData<String> = MutableLiveData()
    var countLiveData: MutableLiveData<Long> = MutableLiveData()

    private val salaryMessageLiveData: MutableLiveData<Any?> = MutableLiveData()


    fun queryFileList(fileName: String? = null) = runRequest {
        viewModelScope.launch {
            // The whole queryAll result replaces the earlier list.
            fileListLiveData.value = fileRepository.queryAll()
        }
    }
    fun deleteFile(photoDaoBean: PhotoDaoBean, keyEvent: String) = runRequest {
        // A fresh holder keeps an earlier call's event from reaching observers of this call.
        eventLiveData = MutableLiveData()
        viewModelScope.launch {
            fileRepository.delete(photoDaoBean)
            eventLiveData.value = keyEvent
        }
    }

    fun insertFile(photoDaoBean: PhotoDaoBean, keyEvent: String) = runRequest {
        eventLiveData = MutableLiveData()
        countLiveData = MutableLiveData()
        viewModelScope.launch {
            // These events publish the insert result instead of the event key
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                // For example, "save_id_insert" puts the Long result from insert here and leaves
                // the new eventLiveData unset.
                countLiveData.value = fileRepository.insert(photoDaoBean)
            } else {
                fileRepository.insert(photoDaoBean)
                eventLiveData.value = keyEvent
            }

        }

    }

    fun updateFile(photoDaoBean: PhotoDaoBean, keyEvent: String) = runRequest {
        eventLiveData = MutableLiveData()
        viewModelScope.launch {
            fileRepository.update(photoDaoBean)
            eventLiveData.value = keyEvent
        }
    }

}
