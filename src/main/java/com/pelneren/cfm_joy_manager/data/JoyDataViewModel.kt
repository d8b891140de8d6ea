/*
 * Exposes the cloud joys as a paged flow cached in the view model's scope, so loaded pages survive
 * configuration changes and collectors share them.
 */
package com.pelneren.cfm_joy_manager.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.pelneren.cfm_joy_manager.entity.JoyData
import kotlinx.coroutines.flow.Flow

private const val ITEMS_PER_PAGE = 10

class JoyDataViewModel(
    private val repository: JoyDataRepository = JoyDataRepository()
) : ViewModel() {

    /**
     * The first load asks for 20 joys, and each later load asks for 10.
     */
    val items: Flow<PagingData<JoyData>> = Pager(
        config = PagingConfig(pageSize = ITEMS_PER_PAGE, enablePlaceholders = true, initialLoadSize = 20),
        pagingSourceFactory = { repository.joyDataSource() }
    )
        .flow
        .cachedIn(viewModelScope)
}
