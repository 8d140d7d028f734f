/*
 * Holds one saved track, both as a row of the love table and as a Parcelable for Android parcels.
 * Room maps the public fields to columns, with trackId as a generated key and the nested MixData
 * stored in the mix_music column. The plain getters and setters reach the same fields, so code
 * using either path shares one state. writeToParcel flattens the fields into a Parcel in a fixed
 * order, and toString lists nearly the same fields in nearly the same order.
 */
package app.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.codec.StringDecoder;

@Entity(tableName = "love")
public final class FavoriteSong implements Parcelable {
    public String album;
    public String albumArt;
    public String artist;
    public String author;
    public String category;
    public String coverUrl;
    public long dateAdded;
    public String description;
    public String fileName;
    public String filePath;
    public String folder;
    public String genre;
    public String language;
    public String lyrics;
    public String url;
    public String mediaId;
    @PrimaryKey(autoGenerate = true)
    public long trackId;
    public int trackNumber;
    public int playCount;
    public boolean liked;
    public boolean downloaded;
    /**
     * loop and shuffle start as true, while every other boolean field starts as false by Java
     * default.
     */
    public boolean loop = true;
    public boolean shuffle = true;
    public long lastModified;
    public long size;
    public boolean cached;
    public boolean hidden;
    public boolean explicit;
    public int duration;
    /**
     * Default bit rate of 128000, kept until a caller or a loaded row sets another value; an
     * untouched instance writes this number into the parcel and into toString.
     */
    public int bitrate = 128000;
    public String source;
    public String title;

    @Override
    public String toString() {
        // Joins the fields over four statements, taking each separator from StringDecoder.decode;
        // numbers and booleans print through string concatenation, a null String field prints as
        // null, and mix prints through MixData.toString.
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.title + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.trackId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.genre + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.albumArt + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.artist + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.language + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.category + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.folder + StringDecoder.decode(new byte[]{}, new byte[]{});
        str = str + this.playCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.dateAdded + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.downloaded + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loop + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.source + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.coverUrl + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.lyrics + StringDecoder.decode(new byte[]{}, new byte[]{});
        str = str + this.album + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.filePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.fileName + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.lastModified + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.size + StringDecoder.decode(new byte[]{}, new byte[]{});
        // explicit, cached and hidden are joined by single spaces rather than decoded separators,
        // and the closing parenthesis ends the text.
        return str + this.liked + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.shuffle + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.author + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.bitrate + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.explicit + " " + this.cached + " " + this.hidden + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.duration + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mix + ")";
    }

    public final long getTrackId() {
        return this.trackId;
    }

    public final void setTrackId(long j) {
        this.trackId = j;
    }

    /**
     * Kept as one column named mix_music; MixConverter turns MixData into Gson JSON on write and
     * back on read, and null stays null both ways.
     */
    @ColumnInfo(name = "mix_music")
    public MixData mix;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String str) {
        this.artist = str;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    public final void setPlayCount(int i) {
        this.playCount = i;
    }

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(long j) {
        this.dateAdded = j;
    }

    public final boolean isDownloaded() {
        return this.downloaded;
    }

    public final void setDownloaded(boolean z) {
        this.downloaded = z;
    }

    public final boolean getLoop() {
        return this.loop;
    }

    public final void setLoop(boolean z) {
        this.loop = z;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String str) {
        this.coverUrl = str;
    }

    public final String getLyrics() {
        return this.lyrics;
    }

    public final void setLyrics(String str) {
        this.lyrics = str;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final void setAlbum(String str) {
        this.album = str;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String str) {
        this.fileName = str;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String str) {
        this.filePath = str;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    public final String getAlbumArt() {
        return this.albumArt;
    }

    public final void setAlbumArt(String str) {
        this.albumArt = str;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String str) {
        this.author = str;
    }

    public final boolean getExplicit() {
        return this.explicit;
    }

    public final void setExplicit(boolean z) {
        this.explicit = z;
    }

    public final boolean getShuffle() {
        return this.shuffle;
    }

    public final void setShuffle(boolean z) {
        this.shuffle = z;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final void setGenre(String str) {
        this.genre = str;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(long j) {
        this.lastModified = j;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long j) {
        this.size = j;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final void setFolder(String str) {
        this.folder = str;
    }

    public final String getMediaId() {
        return this.mediaId;
    }

    public final void setMediaId(String str) {
        this.mediaId = str;
    }

    public final boolean getLiked() {
        return this.liked;
    }

    public final void setLiked(boolean z) {
        this.liked = z;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(String str) {
        this.language = str;
    }

    public final int getTrackNumber() {
        return this.trackNumber;
    }

    public final void setTrackNumber(int i) {
        this.trackNumber = i;
    }

    public final boolean getCached() {
        return this.cached;
    }

    public final void setCached(boolean z) {
        this.cached = z;
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean z) {
        this.hidden = z;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setDuration(int i) {
        this.duration = i;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String str) {
        this.source = str;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    public final void setBitrate(int i) {
        this.bitrate = i;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final MixData getMix() {
        return this.mix;
    }

    public final void setMix(MixData mixData) {
        this.mix = mixData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeLong(this.trackId);
        dest.writeString(this.genre);
        dest.writeString(this.albumArt);
        dest.writeString(this.artist);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeString(this.folder);
        dest.writeInt(this.playCount);
        dest.writeLong(this.dateAdded);
        dest.writeByte(this.downloaded ? (byte) 1 : 0);
        dest.writeByte(this.loop ? (byte) 1 : 0);
        dest.writeString(this.source);
        dest.writeString(this.coverUrl);
        dest.writeString(this.lyrics);
        dest.writeString(this.album);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeLong(this.lastModified);
        dest.writeString(this.url);
        dest.writeLong(this.size);
        dest.writeByte(this.liked ? (byte) 1 : 0);
        dest.writeByte(this.shuffle ? (byte) 1 : 0);
        dest.writeString(this.author);
        dest.writeInt(this.bitrate);
        dest.writeByte(this.cached ? (byte) 1 : 0);
        dest.writeByte(this.hidden ? (byte) 1 : 0);
        dest.writeByte(this.explicit ? (byte) 1 : 0);
        dest.writeInt(this.duration);
        dest.writeString(this.mediaId);
        // writeParcelable records the class name before the MixData content, or a null marker when
        // mix is null, so the reading side needs a class loader that can find MixData.
        dest.writeParcelable(this.mix, flags);
    }
}
