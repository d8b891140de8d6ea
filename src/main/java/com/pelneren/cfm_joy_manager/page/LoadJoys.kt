/*
 * Loads the stored joy file names off the main thread and fills the UI lists from them.
 * `getJoyFiles` runs on the IO dispatcher, and each name is then appended to `joys`. A user name
 * is cut out of each name and collected, without duplicates, into `users`. Then every collected
 * user is copied into `filterUsers`, so the search starts unfiltered, and finally `loading` is
 * cleared.
 */
package com.pelneren.cfm_joy_manager.page

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelneren.cfm_joy_manager.utils.getJoyFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadJoys(
    tag: String,
    filterUsers: SnapshotStateList<String>,
    users: MutableList<String>,
    loading: MutableState<Boolean>,
    context: Context,
    joys: SnapshotStateList<String>
) {
    val joyFiles: List<String> = withContext(Dispatchers.IO) {
        getJoyFiles(
            context
        )
    }
    Log.d(tag, "获取到的JoyFiles是：" + joyFiles)
//  将获取的joyFiles添加到joys里面
    for (joyFile in joyFiles) {
        joys.add(joyFile)
//    截取joyFile的名字部分
        val parts = joyFile.split("_")
        // The user name comes from the third underscore part when there are exactly three parts
        // ("a_b_abc.txt" gives "abc"). Otherwise it comes from the second part if that part is
        // longer than six characters. Anything else yields an empty name, which is still recorded
        // as a user.
        val userName = if (parts.size == 3) {
            parts[2].split(".")[0]
        } else if (parts[1].length > 6) {
            parts[1].split(".")[0]
        } else {
            ""
        }
        // This check keeps `users` free of duplicates when several files share one user.
        if (!users.contains(userName)) {
            users.add(userName)
        }
    }
//    这里将所有user都设置过滤User
    filterUsers.addAll(users)
//将loading设置成false
    loading.value = false
}
