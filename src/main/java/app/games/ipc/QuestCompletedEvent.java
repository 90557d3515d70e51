/*
 * Holds the Quest it is built with; onResult hands each result object it gets to a_2.a.
 */
package app.games.ipc;

import com.google.android.gms.games.quest.Quest;

/**
 * Result callback that keeps the quest it was constructed with.
 */
final class QuestCompletedEvent implements GamesClientImpl.ResultCallback {
    private final Quest quest;

    QuestCompletedEvent(Quest quest) {
        this.quest = quest;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
