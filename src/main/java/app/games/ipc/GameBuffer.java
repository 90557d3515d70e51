/*
 * Types a DataHolder as a buffer of Game entries; the constructor only passes the holder to
 * AbstractDataBuffer.
 */
package app.games.ipc;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Game;

/**
 * The Game rows of a DataHolder.
 */
public final class GameBuffer extends AbstractDataBuffer<Game> {
    public GameBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
