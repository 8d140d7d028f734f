package com.common.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One voice recording kept on the device; voiceId is the id the backend gave it after upload ("" before). */
@Entity(tableName = "recording")
data class Recording(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "duration")
    var duration: Long,
    @ColumnInfo(name = "start_time")
    var startTime: Long,
    @ColumnInfo(name = "file_path")
    var filePath: String,
    @ColumnInfo(name = "is_clone")
    var isClone: Int,
    @ColumnInfo(name = "voice_id")
    var voiceId: String
) : java.io.Serializable
