package com.common.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A story the user wrote or saved (table `story`), with the path of its recorded sound. */
@Entity(tableName = "story")
data class Story(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "content")
    var content: String? = null,
    @ColumnInfo(name = "time")
    var time: Long = 0,
    @ColumnInfo(name = "sound_url")
    var soundUrl: String? = null
) : java.io.Serializable
