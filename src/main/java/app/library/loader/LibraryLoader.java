/*
 * Pages through library records for one category and an optional query, collecting them into items
 * as DownloadTask objects. fetchPage is a Kotlin suspend function written in continuation form. It
 * picks one of three LibraryApi calls by category, converts the returned records and appends them.
 * page advances only when a page has records. reload resets page and items before fetching. A
 * category that matches none of the three makes no request and changes nothing.
 */
package app.library.loader;

import app.codec.StringDecoder;
import app.network2.LibraryApi;
import app.player.DownloadTasks.DownloadTask;
import com.selberex.bbhszs.sleep.network.library.Library;
import com.selberex.bbhszs.sleep.network.library.LibraryData;
import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LibraryLoader {
    public final String category;
    public final String query;
    public final int firstPage;
    public final int playedValue;
    /**
     * The next page to request. It starts at firstPage and grows by one only after a page returns
     * records.
     */
    public int page;
    /**
     * Records from every fetch since the last reload; getItems returns this same list, not a copy.
     */
    public ArrayList<DownloadTask> items;

    public LibraryLoader(String category) {
        this(category, null);
    }

    public LibraryLoader(String category, String query) {
        super();
        this.category = category;
        this.query = query;
        this.firstPage = 1;
        this.playedValue = 1;
        this.page = this.firstPage;
        this.items = new ArrayList<DownloadTask>();
    }

    public final String getQuery() {
        return this.query;
    }

    /**
     * A null source gives an empty list; otherwise each Library becomes one DownloadTask. A null
     * duration or file size becomes 0, and the name fills both name and title. played is true only
     * when isPlayed equals playedValue (1), so a null or 0 gives false.
     */
    public final List<DownloadTask> convertLibraries(List<Library> source) {
        ArrayList<DownloadTask> result = new ArrayList<DownloadTask>();
        if (source == null) {
            return result;
        } else {
            for (Library library : source) {
                DownloadTask task = new DownloadTask();
                task.setCategory(this.category);
                task.setId(String.valueOf(library.getId()));
                task.setCover(library.getCover());
                Integer duration = library.getDuration();
                int durationValue = duration == null ? 0 : duration;
                task.setDuration(durationValue);
                task.setMd5(library.getFileMd5());
                Number fileSize = library.getFileSize();
                long fileSizeValue = fileSize == null ? (long) 0 : fileSize.longValue();
                task.setFileSize(fileSizeValue);
                Integer isPlayed = library.isPlayed();
                boolean played = isPlayed != null && isPlayed == playedValue;
                task.setPlayed(played);
                task.setName(library.getName());
                task.setTitle(library.getName());
                task.setDescription(library.getDescription());
                task.setUrl(library.getUrl());
                task.setContent(library.getContent());
                task.setSecondType(library.getSecondType());
                task.setHot(library.isHot());
                task.setNew(library.isNew());
                result.add(task);
            }
            return result;
        }
    }

    public final Object fetchPage(Continuation<? super Unit> completion) {
        // Holds the state kept across a suspension: which call is pending (label), the page and
        // loader saved before it, and its result. invokeSuspend marks label with the high bit and
        // re-enters fetchPage with itself.
        final class FetchPageContinuation extends ContinuationImpl {
            public int savedPage;
            public Object result;
            public Object savedLoader;
            public int label;

            public FetchPageContinuation(Continuation completion) {
                super(completion);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                this.result = result;
                label |= 0x80000000;
                return LibraryLoader.this.fetchPage(this);
            }
        }
        FetchPageContinuation continuation;
        // Reuse the continuation when resumed, otherwise start a new one
        resolve: {
            if ((Object) completion instanceof FetchPageContinuation) {
                continuation = (FetchPageContinuation) (Object) completion;
                int resumedLabel = continuation.label;
                if ((resumedLabel & 0x80000000) != 0) {
                    continuation.label = resumedLabel - Integer.MIN_VALUE;
                    break resolve;
                }
            }
            continuation = new FetchPageContinuation(completion);
        }
        Object result = continuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int state = continuation.label;
        int currentPage;
        LibraryLoader loader;
        LibraryData libraryData;
        // On first entry the category's hash code narrows the choice, and equals confirms the
        // match.
        if (state == 0) {
            ResultKt.throwOnFailure(result);
            currentPage = page;
            String category = getCategory();
            int hashCode = category.hashCode();
            if (hashCode != -1640692491) {
                if (hashCode != -1639957014) {
                    if (hashCode == -1635184699 && category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        LibraryApi api = LibraryApi.instance;
                        String query = getQuery();
                        // The page and loader are saved before the call so the matching resume
                        // branch can restore them. The label, here 3, records which call is
                        // pending.
                        continuation.savedLoader = this;
                        continuation.savedPage = currentPage;
                        continuation.label = 3;
                        result = api.getLibraryDataPage(currentPage, query, continuation);
                        // The suspension marker goes back to the caller, and the API later resumes
                        // through the continuation.
                        if (result == suspended) {
                            return suspended;
                        }
                        loader = this;
                        libraryData = (LibraryData) result;
                    } else {
                        // The hash matched but the text did not, so nothing is requested.
                        libraryData = null;
                        loader = this;
                    }
                } else if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    LibraryApi api = LibraryApi.instance;
                    String query = getQuery();
                    continuation.savedLoader = this;
                    continuation.savedPage = currentPage;
                    continuation.label = 1;
                    result = api.getLibraryData(currentPage, query, continuation);
                    if (result == suspended) {
                        return suspended;
                    }
                    loader = this;
                    libraryData = (LibraryData) result;
                } else {
                    libraryData = null;
                    loader = this;
                }
            } else if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                LibraryApi api = LibraryApi.instance;
                String query = getQuery();
                continuation.savedLoader = this;
                continuation.savedPage = currentPage;
                continuation.label = 2;
                result = api.fetchLibraryData(currentPage, query, continuation);
                if (result == suspended) {
                    return suspended;
                }
                loader = this;
                libraryData = (LibraryData) result;
            } else {
                libraryData = null;
                loader = this;
            }
        } else if (state == 1) {
            // Resumed branches restore the saved page and loader; throwOnFailure rethrows the
            // exception of a failed result.
            currentPage = continuation.savedPage;
            loader = (LibraryLoader) continuation.savedLoader;
            ResultKt.throwOnFailure(result);
            libraryData = (LibraryData) result;
        } else if (state == 2) {
            currentPage = continuation.savedPage;
            loader = (LibraryLoader) continuation.savedLoader;
            ResultKt.throwOnFailure(result);
            libraryData = (LibraryData) result;
        } else {
            if (state != 3) {
                // Only labels 1 to 3 can be pending, so any other value is an error.
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            currentPage = continuation.savedPage;
            loader = (LibraryLoader) continuation.savedLoader;
            ResultKt.throwOnFailure(result);
            libraryData = (LibraryData) result;
        }
        if (libraryData != null) {
            List<Library> records = libraryData.getRecords();
            // A null or empty page leaves page unchanged, so the next call asks for the same page
            // again. For example, if page 3 returns 20 records, page becomes 4 and items grows by
            // 20.
            if (records != null && !records.isEmpty()) {
                loader.page = currentPage + 1;
                loader.items.addAll(loader.convertLibraries(libraryData.getRecords()));
            }
        }
        return Unit.INSTANCE;
    }

    public final List<DownloadTask> getItems() {
        return this.items;
    }

    public final String getCategory() {
        return this.category;
    }

    public final Object reload(Continuation<? super Unit> completion) {
        // These are reset before fetching because fetchPage reads page when it starts.
        this.page = this.firstPage;
        this.items.clear();
        Object object = this.fetchPage(completion);
        // Passes on the suspension marker if the fetch suspended; otherwise the fetch finished and
        // Unit is returned.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
