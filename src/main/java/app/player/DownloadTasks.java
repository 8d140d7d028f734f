/*
 * Defines a mutable track record and an immutable error pair. DownloadTask keeps every attribute
 * in a public field with a matching getter and setter, so callers can use either one. Its identity
 * for equals and hashCode comes from id, or from uri when id is null. It is flattened into a
 * Parcel: writeToParcel writes each field in a fixed sequence, and CREATOR builds a new instance
 * by reading the same sequence back. ErrorInfo carries a code and a message that are set once in
 * its constructor.
 */
package app.player;

import android.os.Parcel;
import android.os.Parcelable;

import app.favorites.MixData;

/** Holder of the track class that the player, the library lists and the favourites pass around. */
public final class DownloadTasks {
    /**
     * The constructor is private, so the holder can't be instantiated from outside; it only groups
     * the nested types.
     */
    private DownloadTasks() {
    }

    /** One playable track (a bundled raw sound or a library item with its media url); Parcelable for the service. */
    public static final class DownloadTask implements Parcelable {
        /**
         * This is the primary identity. When it is non-null, equals and hashCode look only at this
         * value, so two tasks with the same id match even if every other field differs.
         */
        public String id;
        public String name;
        public String title;
        public String titleText;
        public String subtitle;
        public String description;
        public String content;
        public String data;
        public String hash;
        public String md5;
        public String key;
        public String mediaId;
        /**
         * This is the fallback identity, which equals and hashCode use only when id is null.
         */
        public String uri;
        public String url;
        public String cueUrl;
        public String cover;
        public String coverUrl;
        public String imageUrl;
        public String albumArt;
        public String artist;
        public String artistName;
        public String author;
        public String album;
        public String genre;
        public String language;
        public String category;
        public String folder;
        public String lyrics;
        public String source;
        public String filePath;
        public String fileName;
        public int iconRes;
        public int imageRes;
        public int altSoundRes;
        public int type;
        public String secondType;
        public int status;
        public int index;
        public int playCount;
        public int trackNumber;
        public int duration;
        /**
         * Defaults to 128000 only for instances built with the no-arg constructor.
         * createFromParcel overwrites it with whatever value was written, so a parcelled task
         * keeps the sender's bitrate, even when that is 0.
         */
        public int bitrate = 128000;
        public int sampleRate;
        public int bpm;
        public long size;
        public long fileSize;
        public long createdAt;
        public long dateAdded;
        public long lastModified;
        public boolean downloaded;
        public boolean played;
        public int hot;
        /**
         * Stored as an int rather than a boolean, and written to and read from the parcel as an
         * int. Its accessors are isNew() and setNew(int).
         */
        public int isNew;
        public boolean liked;
        /**
         * loop and shuffle start true on a new instance. As with bitrate, the parcel round trip
         * replaces these defaults with the values that were sent.
         */
        public boolean loop = true;
        public boolean shuffle = true;
        public boolean local;
        /**
         * A nested Parcelable; writeParcelable and readParcelable carry a null mix through as
         * null.
         */
        public MixData mix;

        /**
         * Leaves every field at its Java default except bitrate, loop and shuffle, which have
         * initialisers. CREATOR calls this constructor before filling the fields from the parcel.
         */
        public DownloadTask() {
        }

        public final String getId() {
            return id;
        }

        /**
         * Changing id changes equals and hashCode. A task should not be re-keyed while it is in a
         * HashSet or used as a HashMap key, or later lookups will miss it.
         */
        public final void setId(String value) {
            this.id = value;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String value) {
            this.name = value;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String value) {
            this.title = value;
        }

        public final String getTitleText() {
            return titleText;
        }

        public final void setTitleText(String value) {
            this.titleText = value;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final void setSubtitle(String value) {
            this.subtitle = value;
        }

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String value) {
            this.description = value;
        }

        public final String getContent() {
            return content;
        }

        public final void setContent(String value) {
            this.content = value;
        }

        public final String getData() {
            return data;
        }

        public final void setData(String value) {
            this.data = value;
        }

        public final String getHash() {
            return hash;
        }

        public final void setHash(String value) {
            this.hash = value;
        }

        public final String getMd5() {
            return md5;
        }

        public final void setMd5(String value) {
            this.md5 = value;
        }

        public final String getKey() {
            return key;
        }

        public final void setKey(String value) {
            this.key = value;
        }

        public final String getMediaId() {
            return mediaId;
        }

        public final void setMediaId(String value) {
            this.mediaId = value;
        }

        public final String getUri() {
            return uri;
        }

        /**
         * When id is null, uri drives equality and hashing, so the same caution as for setId
         * applies.
         */
        public final void setUri(String value) {
            this.uri = value;
        }

        public final String getUrl() {
            return url;
        }

        public final void setUrl(String value) {
            this.url = value;
        }

        public final String getCueUrl() {
            return cueUrl;
        }

        public final void setCueUrl(String value) {
            this.cueUrl = value;
        }

        public final String getCover() {
            return cover;
        }

        public final void setCover(String value) {
            this.cover = value;
        }

        public final String getCoverUrl() {
            return coverUrl;
        }

        public final void setCoverUrl(String value) {
            this.coverUrl = value;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String value) {
            this.imageUrl = value;
        }

        public final String getAlbumArt() {
            return albumArt;
        }

        public final void setAlbumArt(String value) {
            this.albumArt = value;
        }

        public final String getArtist() {
            return artist;
        }

        public final void setArtist(String value) {
            this.artist = value;
        }

        public final String getArtistName() {
            return artistName;
        }

        public final void setArtistName(String value) {
            this.artistName = value;
        }

        public final String getAuthor() {
            return author;
        }

        public final void setAuthor(String value) {
            this.author = value;
        }

        public final String getAlbum() {
            return album;
        }

        public final void setAlbum(String value) {
            this.album = value;
        }

        public final String getGenre() {
            return genre;
        }

        public final void setGenre(String value) {
            this.genre = value;
        }

        public final String getLanguage() {
            return language;
        }

        public final void setLanguage(String value) {
            this.language = value;
        }

        public final String getCategory() {
            return category;
        }

        public final void setCategory(String value) {
            this.category = value;
        }

        public final String getFolder() {
            return folder;
        }

        public final void setFolder(String value) {
            this.folder = value;
        }

        public final String getLyrics() {
            return lyrics;
        }

        public final void setLyrics(String value) {
            this.lyrics = value;
        }

        public final String getSource() {
            return source;
        }

        public final void setSource(String value) {
            this.source = value;
        }

        public final String getFilePath() {
            return filePath;
        }

        public final void setFilePath(String value) {
            this.filePath = value;
        }

        public final String getFileName() {
            return fileName;
        }

        public final void setFileName(String value) {
            this.fileName = value;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final void setIconRes(int value) {
            this.iconRes = value;
        }

        public final int getImageRes() {
            return imageRes;
        }

        public final void setImageRes(int value) {
            this.imageRes = value;
        }

        public final int getAltSoundRes() {
            return altSoundRes;
        }

        public final void setAltSoundRes(int value) {
            this.altSoundRes = value;
        }

        public final int getType() {
            return type;
        }

        public final void setType(int value) {
            this.type = value;
        }

        public final String getSecondType() {
            return secondType;
        }

        public final void setSecondType(String value) {
            this.secondType = value;
        }

        public final int getStatus() {
            return status;
        }

        public final void setStatus(int value) {
            this.status = value;
        }

        public final int getIndex() {
            return index;
        }

        public final void setIndex(int value) {
            this.index = value;
        }

        public final int getPlayCount() {
            return playCount;
        }

        public final void setPlayCount(int value) {
            this.playCount = value;
        }

        public final int getTrackNumber() {
            return trackNumber;
        }

        public final void setTrackNumber(int value) {
            this.trackNumber = value;
        }

        public final int getDuration() {
            return duration;
        }

        public final void setDuration(int value) {
            this.duration = value;
        }

        public final int getBitrate() {
            return bitrate;
        }

        public final void setBitrate(int value) {
            this.bitrate = value;
        }

        public final int getSampleRate() {
            return sampleRate;
        }

        public final void setSampleRate(int value) {
            this.sampleRate = value;
        }

        public final int getBpm() {
            return bpm;
        }

        public final void setBpm(int value) {
            this.bpm = value;
        }

        public final long getSize() {
            return size;
        }

        public final void setSize(long value) {
            this.size = value;
        }

        public final long getFileSize() {
            return fileSize;
        }

        public final void setFileSize(long value) {
            this.fileSize = value;
        }

        public final long getCreatedAt() {
            return createdAt;
        }

        public final void setCreatedAt(long value) {
            this.createdAt = value;
        }

        public final long getDateAdded() {
            return dateAdded;
        }

        public final void setDateAdded(long value) {
            this.dateAdded = value;
        }

        public final long getLastModified() {
            return lastModified;
        }

        public final void setLastModified(long value) {
            this.lastModified = value;
        }

        public final boolean isDownloaded() {
            return downloaded;
        }

        public final void setDownloaded(boolean value) {
            this.downloaded = value;
        }

        public final boolean getPlayed() {
            return played;
        }

        public final void setPlayed(boolean value) {
            this.played = value;
        }

        public final int getHot() {
            return hot;
        }

        public final void setHot(int value) {
            this.hot = value;
        }

        /**
         * Returns the stored int unchanged; nothing here converts it to a boolean.
         */
        public final int isNew() {
            return isNew;
        }

        public final void setNew(int value) {
            this.isNew = value;
        }

        public final boolean isLiked() {
            return liked;
        }

        public final void setLiked(boolean value) {
            this.liked = value;
        }

        public final boolean getLoop() {
            return loop;
        }

        public final void setLoop(boolean value) {
            this.loop = value;
        }

        public final boolean getShuffle() {
            return shuffle;
        }

        public final void setShuffle(boolean value) {
            this.shuffle = value;
        }

        public final boolean isLocal() {
            return local;
        }

        public final void setLocal(boolean value) {
            this.local = value;
        }

        public final MixData getMix() {
            return mix;
        }

        /**
         * Stores the reference as given. The MixData object is shared with the caller, not copied.
         */
        public final void setMix(MixData value) {
            this.mix = value;
        }

        @Override
        public boolean equals(Object other) {
            // Returning true for the same instance is also the only way two tasks with both id and
            // uri null can compare equal.
            if (this == other) {
                return true;
            }
            // instanceof rejects null and other types. Because DownloadTask is final, no subclass
            // can break symmetry.
            if (!(other instanceof DownloadTask)) {
                return false;
            }
            DownloadTask task = (DownloadTask) other;
            // When this id is set, the ids alone decide: ids "a" and "a" are equal, and "a" and
            // null are not. When this id is null, the other id must also be null and both uri
            // values must be equal and non-null. For example, id null with uri "u" matches id null
            // with uri "u", but not id "a" with uri "u".
            return id != null ? id.equals(task.id) : (task.id == null && uri != null && uri.equals(task.uri));
        }

        @Override
        public int hashCode() {
            // Mirrors equals: it hashes id when present, otherwise uri, otherwise returns 0, so
            // equal tasks always share a hash. Tasks with neither field all hash to 0 but stay
            // unequal.
            return id != null ? id.hashCode() : (uri != null ? uri.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Shows only id, title, uri and url; all other fields are left out of the text.
            return "DownloadTask(id=" + id + ", title=" + title + ", uri=" + uri + ", url=" + url + ")";
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcels are positional, so the reader in CREATOR must consume exactly these writes,
            // in this order and with matching types. Adding, removing or reordering a field here
            // without the same change in createFromParcel shifts every later read and corrupts the
            // rebuilt task.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(titleText);
            dest.writeString(subtitle);
            dest.writeString(description);
            dest.writeString(content);
            dest.writeString(data);
            dest.writeString(hash);
            dest.writeString(md5);
            dest.writeString(key);
            dest.writeString(mediaId);
            dest.writeString(uri);
            dest.writeString(url);
            dest.writeString(cueUrl);
            dest.writeString(cover);
            dest.writeString(coverUrl);
            dest.writeString(imageUrl);
            dest.writeString(albumArt);
            dest.writeString(artist);
            dest.writeString(artistName);
            dest.writeString(author);
            dest.writeString(album);
            dest.writeString(genre);
            dest.writeString(language);
            dest.writeString(category);
            dest.writeString(folder);
            dest.writeString(lyrics);
            dest.writeString(source);
            dest.writeString(filePath);
            dest.writeString(fileName);
            dest.writeInt(iconRes);
            dest.writeInt(imageRes);
            dest.writeInt(altSoundRes);
            dest.writeInt(type);
            // secondType is a String written between int writes; the reader mirrors this
            // interleaving at the same position.
            dest.writeString(secondType);
            dest.writeInt(status);
            dest.writeInt(index);
            dest.writeInt(playCount);
            dest.writeInt(trackNumber);
            dest.writeInt(duration);
            dest.writeInt(bitrate);
            dest.writeInt(sampleRate);
            dest.writeInt(bpm);
            dest.writeLong(size);
            dest.writeLong(fileSize);
            dest.writeLong(createdAt);
            dest.writeLong(dateAdded);
            dest.writeLong(lastModified);
            // Each boolean is written as a single byte, 1 or 0, and createFromParcel turns it back
            // into a boolean with != 0.
            dest.writeByte((byte) (downloaded ? 1 : 0));
            dest.writeByte((byte) (played ? 1 : 0));
            // hot and isNew are ints placed between the boolean bytes, and their position must
            // match the read side.
            dest.writeInt(hot);
            dest.writeInt(isNew);
            dest.writeByte((byte) (liked ? 1 : 0));
            dest.writeByte((byte) (loop ? 1 : 0));
            dest.writeByte((byte) (shuffle ? 1 : 0));
            dest.writeByte((byte) (local ? 1 : 0));
            // Writes the class name and then the object, or a null marker when mix is null. The
            // flags are passed on to the nested write.
            dest.writeParcelable(mix, flags);
        }

        /**
         * Android finds the unmarshaller through this public static field named CREATOR; without
         * it, reading a DownloadTask from a Parcel fails.
         */
        public static final Parcelable.Creator<DownloadTask> CREATOR = new Parcelable.Creator<DownloadTask>() {
            @Override
            public DownloadTask createFromParcel(Parcel in) {
                // Starts from the no-arg constructor, so the bitrate, loop and shuffle defaults
                // are set first and then overwritten by the reads below.
                DownloadTask task = new DownloadTask();
                task.id = in.readString();
                task.name = in.readString();
                task.title = in.readString();
                task.titleText = in.readString();
                task.subtitle = in.readString();
                task.description = in.readString();
                task.content = in.readString();
                task.data = in.readString();
                task.hash = in.readString();
                task.md5 = in.readString();
                task.key = in.readString();
                task.mediaId = in.readString();
                task.uri = in.readString();
                task.url = in.readString();
                task.cueUrl = in.readString();
                task.cover = in.readString();
                task.coverUrl = in.readString();
                task.imageUrl = in.readString();
                task.albumArt = in.readString();
                task.artist = in.readString();
                task.artistName = in.readString();
                task.author = in.readString();
                task.album = in.readString();
                task.genre = in.readString();
                task.language = in.readString();
                task.category = in.readString();
                task.folder = in.readString();
                task.lyrics = in.readString();
                task.source = in.readString();
                task.filePath = in.readString();
                task.fileName = in.readString();
                task.iconRes = in.readInt();
                task.imageRes = in.readInt();
                task.altSoundRes = in.readInt();
                task.type = in.readInt();
                task.secondType = in.readString();
                task.status = in.readInt();
                task.index = in.readInt();
                task.playCount = in.readInt();
                task.trackNumber = in.readInt();
                task.duration = in.readInt();
                task.bitrate = in.readInt();
                task.sampleRate = in.readInt();
                task.bpm = in.readInt();
                task.size = in.readLong();
                task.fileSize = in.readLong();
                task.createdAt = in.readLong();
                task.dateAdded = in.readLong();
                task.lastModified = in.readLong();
                task.downloaded = in.readByte() != 0;
                task.played = in.readByte() != 0;
                task.hot = in.readInt();
                task.isNew = in.readInt();
                task.liked = in.readByte() != 0;
                task.loop = in.readByte() != 0;
                task.shuffle = in.readByte() != 0;
                task.local = in.readByte() != 0;
                // Uses MixData's class loader to resolve the class name that writeParcelable
                // wrote; a null mix comes back as null.
                task.mix = in.readParcelable(MixData.class.getClassLoader());
                return task;
            }

            @Override
            public DownloadTask[] newArray(int size) {
                // Returns an array of the requested length with every slot null, for Parcel's
                // array reading.
                return new DownloadTask[size];
            }
        };
    }

    /** Why a track failed to load or play: a code (HTTP status or player error code, 0 when unknown) and a message. */
    public static final class ErrorInfo {
        /**
         * Both fields are final and set only in the constructor, so an ErrorInfo never changes
         * after it is created.
         */
        private final int code;
        private final String message;

        /**
         * Takes the values as given with no checks; message may be null and code may be any int.
         */
        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
