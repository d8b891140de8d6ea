package com.pelneren.cfm_joy_manager.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pelneren.cfm_joy_manager.entity.JoyData
import com.pelneren.cfm_joy_manager.utils.cloudRequest
import com.pelneren.cfm_joy_manager.utils.toJoyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.IOException

// Key of the first page
private const val STARTING_KEY = 0

/**
 * Pages through the cloud's joys, newest first; a page's key is the offset of its first joy.
 */
class JoyDataPagingSource : PagingSource<Int, JoyData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, JoyData> {
        val offset = params.key ?: STARTING_KEY
        return try {
            val array = withContext(Dispatchers.IO) {
                JSONArray(cloudRequest("/joy?offset=$offset&limit=${params.loadSize}"))
            }
            val joys = List(array.length()) { array.getJSONObject(it).toJoyData() }
            LoadResult.Page(
                data = joys,
                prevKey = if (offset == STARTING_KEY) null else (offset - params.loadSize).coerceAtLeast(STARTING_KEY),
                // A page shorter than asked is the last one
                nextKey = if (joys.size < params.loadSize) null else offset + joys.size
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        }
    }

    // Refresh always starts again from the first page
    override fun getRefreshKey(state: PagingState<Int, JoyData>): Int? = null
}
