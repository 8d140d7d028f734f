/*
 * Supplies ExoPlayer with the single RawResourceDataSource given at construction.
 */
package app.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public final class RawDataSourceFactory implements DataSource.Factory {

    public final RawResourceDataSource rawResource;

    public RawDataSourceFactory(RawResourceDataSource rawResourceDataSource) {
        rawResource = rawResourceDataSource;
    }

    @Override
    public final DataSource createDataSource() {
        // Every call passes the same instance to ExoPlayerWrapper.toDataSource and returns it.
        ExoPlayerWrapper.toDataSource(rawResource);
        return rawResource;
    }
}
