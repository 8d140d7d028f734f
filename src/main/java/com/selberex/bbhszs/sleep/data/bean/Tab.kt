/*
 * Identifies a tab by integer position with optional payload and source; companion factories build
 * each position's tab with neither.
 */
package com.selberex.bbhszs.sleep.data.bean

data class Tab(val position: Int, val obj: Any? = null, var fromSource: String?=null) {

    /**
     * Returns empty text for every tab, whatever its fields hold.
     */
    override fun toString(): String = ""

    companion object {
        const val POS_HOME = 0
        const val POS_NEWS = 1
        const val POS_REPORTS = 2
        const val POS_STORY = 3
        const val POS_MINE = 4

        fun createHomeTab() = Tab(POS_HOME)
        fun createNewsTab() = Tab(POS_NEWS)
        fun createReportsTab() = Tab(POS_REPORTS)
        fun createStoryTab() = Tab(POS_STORY)
        fun createMineTab() = Tab(POS_MINE)
    }
}
