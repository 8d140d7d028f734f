/*
 * Wraps one page of Library records with paging counters. Every field is nullable and has a
 * default.
 */
package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep

@Keep
data class LibraryData(
    val current: Int? = 0,
    val pages: Int? = 0,
    val records: MutableList<Library>? = mutableListOf(),
    val searchCount: Boolean? = false,
    val size: Int? = 0,
    val total: Int? = 0
) {
    /**
     * Returns an empty string, so logging an instance shows none of its fields.
     */
    override fun toString(): String {
        return ""
    }
}
