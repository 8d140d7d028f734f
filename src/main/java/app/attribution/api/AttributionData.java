package app.attribution.api;

/** Install attribution: NATURAL (organic install) or UNNATURAL (install that came through a promotion). */
public enum AttributionData {
    NATURAL,
    UNNATURAL
}
