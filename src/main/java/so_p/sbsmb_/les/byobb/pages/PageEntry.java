package so_p.sbsmb_.les.byobb.pages;

/** One cached page: its title and its rank. */
public class PageEntry {
    public final String title;
    public final float rank;

    public PageEntry(String title, float rank) {
        this.title = title;
        this.rank = rank;
    }

    public final String getTitle() {
        return title;
    }

    public final float getRank() {
        return rank;
    }
}
