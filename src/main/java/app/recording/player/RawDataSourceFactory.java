package app.recording.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public final class RawDataSourceFactory implements DataSource.Factory {
    public final RawResourceDataSource source;

    public RawDataSourceFactory(RawResourceDataSource source) {
        this.source = source;
    }

    @Override
    public final DataSource createDataSource() {
        RawResourceDataSource src = this.source;
        ((PlayerManager.Companion) null).asDataSource(src);
        return src;
    }
}
