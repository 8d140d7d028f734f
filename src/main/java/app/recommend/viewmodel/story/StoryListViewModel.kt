/*
 * Loads stories in pages of 20. Each load replaces the list rather than appending to it.
 */
package app.recommend.viewmodel.story

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recommend.viewmodel.StoryRepository
import com.common.entity.Story
import kotlinx.coroutines.launch

class StoryListViewModel : ViewModel() {

    private val mutableStories = MutableLiveData<List<Story>>()
    val stories: LiveData<List<Story>> get() = mutableStories

    /**
     * Only nextPage and reset change this, so a direct loadPage call leaves isFirstPage unchanged.
     */
    private var page = 1

    fun loadPage(pageNum: Int) {
        viewModelScope.launch {
            // For example, page 3 gives offset (3 - 1) * 20 = 40.
            val offset = (pageNum - 1) * 20
            val list = StoryRepository.INSTANCE.getStoryPage(20, offset)
            // A null result becomes an empty list.
            mutableStories.value = list ?: ArrayList()
        }
    }

    fun nextPage() {
        page++
        loadPage(page)
    }

    fun reset() {
        page = 1
        loadPage(1)
    }

    fun isFirstPage(): Boolean = page == 1
}
