/*
 * Gives subclasses two helpers that run a block in viewModelScope on either the IO or the Main
 * dispatcher. Pending work is cancelled once the ViewModel is cleared, and the returned Job lets
 * callers cancel or join it sooner.
 */
package com.tormedex.msgdrops.framework.project.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel con funzioni che facilitano le chiamate asincrone
 */
abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    protected fun doOnIO(action: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        action()
    }

    protected fun doOnMain(action: () -> Unit): Job = viewModelScope.launch(Dispatchers.Main) {
        action()
    }
}
