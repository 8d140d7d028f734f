package app.player.order;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.media.util.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RandomOrder {
    public static final RandomOrder INSTANCE = new RandomOrder();

    // mutable state; mode 2 plays in shuffled order
    public static int mode = 1;
    public static int position;

    public static List<Integer> shuffledOrder = new ArrayList<Integer>();
    public static List<Integer> playedHistory = new ArrayList<Integer>();

    public final void reset(int count) {
        shuffledOrder.clear();
        int i = 0;
        while (i < count) {
            shuffledOrder.add(Integer.valueOf(i));
            i++;
        }
        if (getMode() == 2) {
            Collections.shuffle(shuffledOrder);
            position = 0;
            setPosition(-1);
        }
    }

    public final int getNext(Boolean loop, int count, int current) {
        if (count == 1) {
            return 0;
        }
        reset(count);
        if (mode == 1) {
            Intrinsics.checkNotNull(loop);
            if (loop) {
                int i = current;
                return i < 0 ? 0 : i;
            }
        }
        if (mode == 2) {
            setPosition(shuffledOrder.get(position).intValue());
            playedHistory.add(shuffledOrder.get(position));
            return shuffledOrder.get(position).intValue();
        }
        int next = current;
        if (next == count - 1) {
            next = 0;
        } else if (next < count - 1) {
            next = next + 1;
        }
        return next;
    }

    public final int getMode() {
        mode = Prefs.getModeValue(1);
        return mode;
    }

    public final int getPrevious(boolean z, int i, int i2) {
        int i3;
        if (i == 1) {
            i2 = 0;
        } else {
            INSTANCE.getMode();
            if (mode == 1 && z) {
                i3 = i2;
                return i3 < 0 ? 0 : i3;
            } else if (mode == 2) {
                if (playedHistory.size() > 0) {
                    CollectionsKt.removeLast(playedHistory);
                    List<Integer> playedHistory = INSTANCE.playedHistory;
                    i3 = playedHistory.remove(CollectionsKt.getLastIndex(playedHistory)).intValue();
                } else {
                    int i4 = INSTANCE.position;
                    i2 = i4 - 1;
                    if (i2 < 0) {
                        i2 = i - 1;
                    }
                    INSTANCE.position = i2;
                    i3 = INSTANCE.shuffledOrder.get(INSTANCE.position).intValue();
                }
                INSTANCE.position = i3;
                INSTANCE.setPosition(INSTANCE.position);
                return INSTANCE.position;
            } else {
                i3 = i2 == 0 ? i - 1 : i2 > 0 ? i2 - 1 : i2;
                return  i3;
            }
        }
        return i2;
    }
    public final void setPosition(int i) {}
}
