/*
 * Carries the state of one download, including status, byte progress, source url, file details and
 * display metadata, as a Parcelable so it can be passed through Android Parcels. An instance is
 * built empty, copied from a DownloadTask2 snapshot, or read back from a Parcel, and updateFrom
 * refreshes an existing instance from a later snapshot of the same task. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order with the same types. A new field
 * must go in at the same position in both.
 */
package app.download3;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.events.DownloadTask2;

public class DownloadInfo implements Parcelable
{
    public int status;

    public int httpCode;

    public long taskId;

    public String failMsg;

    public String fileName;

    public long currentBytes;

    public long totalBytes;

    public int flags;

    public String mimeType;

    public long createdAt;

    public int supportNetwork;

    public String url;

    public String title;

    public String description;
    public String thumbnail ;
    public int priority;
    /**
     * These defaults give an instance made by the no-arg constructor 0 and empty strings here
     * instead of null; the other constructors overwrite them.
     */
    public int quality = 0;
    public String album = "";
    public String remark = "";
    public String path = "";
    public String extra = "";

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel; both methods just delegate to the helpers beside them.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel parcel) {
            return toDownloadInfo(parcel);
        }

        public DownloadInfo toDownloadInfo(Parcel parcel) {
            return new DownloadInfo(parcel);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return newTypedArray(size);
        }

        public DownloadInfo[] newTypedArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public DownloadInfo()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading one out of place shifts
     * every later field, for example a long read where an int was written.
     */
    public DownloadInfo(Parcel parcel) {
        status = parcel.readInt();
        httpCode = parcel.readInt();
        taskId = parcel.readLong();
        failMsg = parcel.readString();
        fileName = parcel.readString();
        currentBytes = parcel.readLong();
        totalBytes = parcel.readLong();
        flags = parcel.readInt();
        mimeType = parcel.readString();
        createdAt = parcel.readLong();
        supportNetwork = parcel.readInt();
        url = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        thumbnail = parcel.readString();
        priority = parcel.readInt();
        quality = parcel.readInt();
        album = parcel.readString();
        remark = parcel.readString();
        path = parcel.readString();
        extra = parcel.readString();
    }

    /**
     * Copies every field the task provides, while httpCode starts at -1 and failMsg at an empty
     * string instead of coming from the task.
     */
    public DownloadInfo(DownloadTask2 task)
    {
        createdAt = task.createdAt;
        title = task.title;
        mimeType = task.mimeType;
        status = task.status;
        fileName = task.fileName;
        currentBytes = task.currentBytes;
        totalBytes = task.totalBytes;
        httpCode = -1;
        failMsg = "";
        taskId = task.taskId;
        flags = task.flags;
        supportNetwork = task.supportNetwork;
        url = task.url;
        description = task.description;
        thumbnail = task.thumbnail;
        priority = task.priority;
        quality = task.quality;
        album = task.album;
        remark = task.remark;
        path = task.path;
        extra = task.extra;
    }

    public int describeContents()
    {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Ignores a null task or one with a different taskId: an info with taskId 5 stays unchanged
     * when given task 7. taskId, httpCode and failMsg are never overwritten here.
     */
    public void updateFrom(DownloadTask2 task)
    {
        if (task != null) {

            if (task.taskId == taskId)
            {
                mimeType = task.mimeType;
                status = task.status;
                fileName = task.fileName;
                currentBytes = task.currentBytes;
                totalBytes = task.totalBytes;
                flags = task.flags;
                url = task.url;
                createdAt = task.createdAt;
                supportNetwork = task.supportNetwork;
                title = task.title;
                description = task.description;
                thumbnail = task.thumbnail;
                priority = task.priority;
                quality = task.quality;
                album = task.album;
                remark = task.remark;
                path = task.path;
                extra = task.extra;
            }
        }
    }

    @Override
    public String toString()
    {
        // The leading empty string makes the whole chain string concatenation, starting from the
        // numeric taskId.
        return "" + taskId + ", title=" + title + ", mFileName=" + fileName + ", mStatus=" + status + ", mMimeType=" + mimeType + ", mFailMsg=" + failMsg + ", httpCode=" + httpCode + ", currentByte=" + currentBytes + " mTotalBytes = " + totalBytes + " mSupportNetWork = " + supportNetwork + " mRemark = " + remark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(httpCode);
        dest.writeLong(taskId);
        dest.writeString(failMsg);
        dest.writeString(fileName);
        dest.writeLong(currentBytes);
        dest.writeLong(totalBytes);
        // Uses this.flags because the parameter named flags shadows the field; writing the bare
        // name would store the parcel write flags instead.
        dest.writeInt(this.flags);
        dest.writeString(mimeType);
        dest.writeLong(createdAt);
        dest.writeInt(supportNetwork);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeInt(priority);
        dest.writeInt(quality);
        dest.writeString(album);
        dest.writeString(remark);
        dest.writeString(path);
        dest.writeString(this.extra);
    }
}
