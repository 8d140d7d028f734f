package so_p.sbsmb_.les.byobb.pages;

import java.util.List;
import java.util.Locale;

/** Looks a text up among cached pages. */
public class PageLoader {

    /** True when {@code text} holds the title of one of {@code pages} (case-insensitive). */
    public final boolean savePages(String text, List<? extends PageEntry> pages) {
        if (text == null || pages == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (PageEntry page : pages) {
            String title = page == null ? null : page.getTitle();
            if (title != null && !title.isEmpty() && lower.contains(title.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
