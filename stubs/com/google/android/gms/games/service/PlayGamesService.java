package com.google.android.gms.games.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.video.VideoCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.games.ipc.IGamesCallbacks;
import app.games.ipc.IGamesClientHolder;
import app.games.ipc.IGamesService;
import com.google.android.gms.games.leaderboard.LeaderboardEntity;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;

/**
 * Stand-in for the Play Games service: the service is a host that is not rebuilt, so this is an
 * in-process IGamesService binder (bind it for the action com.google.android.gms.games.service.START)
 * that answers every request that hands in callbacks once, from its own state: the signed-in player
 * (the only player) and this game, the snapshots it stores, the best score per leaderboard, the
 * achievements it records as unlocked, revealed or incremented and the summed event increments.
 * It holds no quests, turn-based matches, invitations, requests or video capture: loads of these
 * answer status 0 with no rows, capture queries answer "not available", and actions on them fail
 * with the GamesStatusCodes failure that fits. Calls without callbacks are accepted and not answered.
 */
public class PlayGamesService extends Binder implements IGamesService {
    /**
     * GamesStatusCodes: sign-in required, snapshot not found, an incremental achievement unlocked
     * directly, a standard one incremented, multiplayer disabled, a milestone claim failed, a quest
     * no longer available and a request update that failed for every request.
     */
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 26570;
    private static final int ACHIEVEMENT_UNLOCK_FAILURE = 3000;
    private static final int ACHIEVEMENT_NOT_INCREMENTAL = 3002;
    private static final int MULTIPLAYER_DISABLED = 6003;
    private static final int MILESTONE_CLAIM_FAILED = 8001;
    private static final int QUEST_NO_LONGER_AVAILABLE = 8002;
    private static final int REQUEST_UPDATE_TOTAL_FAILURE = 2001;

    private final PlayerEntity player;
    private final GameEntity game;
    private boolean signedIn = true;
    private final Map<String, SnapshotMetadataEntity> snapshotMetadata = new HashMap<>();
    private final Map<String, byte[]> snapshotBytes = new HashMap<>();
    private final Map<String, LeaderboardScoreEntity> bestScores = new HashMap<>();
    private final Set<String> unlockedAchievements = new HashSet<>();
    private final Set<String> incrementedAchievements = new HashSet<>();
    private final Set<String> revealedAchievements = new HashSet<>();
    private final Map<String, Integer> eventCounts = new TreeMap<>();

    public PlayGamesService(PlayerEntity player, GameEntity game) {
        this.player = player;
        this.game = game;
        attachInterface(this, "com.google.android.gms.games.internal.IGamesService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static DataHolder rows(int statusCode, Object... rows) {
        return new DataHolder(statusCode, Arrays.asList(rows));
    }

    @Override
    public void registerClient(IGamesClientHolder client, long clientId) {
    }

    @Override
    public void markDirty(long clientId) {
    }

    @Override
    public void endSession() {
    }

    @Override
    public DataHolder loadCurrentPlayer() {
        return signedIn ? rows(0, player) : rows(SIGN_IN_REQUIRED);
    }

    @Override
    public DataHolder loadCurrentGame() {
        return rows(0, game);
    }

    @Override
    public String getCurrentPlayerId() {
        return signedIn ? player.getPlayerId() : null;
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Signs the player out of this game.
     */
    @Override
    public void requestSignOut(IGamesCallbacks callbacks) {
        signedIn = false;
        callbacks.onSignOutComplete();
    }

    /**
     * Signs the player out, as requestSignOut does.
     */
    @Override
    public void signOut(IGamesCallbacks callbacks) {
        requestSignOut(callbacks);
    }

    /**
     * Opens a snapshot by unique name, creating an empty one when asked to.
     */
    @Override
    public void openSnapshot(IGamesCallbacks callbacks, String name, boolean createIfMissing, int conflictPolicy) {
        SnapshotMetadataEntity metadata = snapshotMetadata.get(name);
        if (metadata == null && createIfMissing) {
            metadata = new SnapshotMetadataEntity(name, name, System.currentTimeMillis(), null, 0);
            snapshotMetadata.put(name, metadata);
            snapshotBytes.put(name, new byte[0]);
        }
        opened(callbacks, metadata);
    }

    /**
     * Answers an open with the snapshot and its contents, or not found when there is none.
     */
    private void opened(IGamesCallbacks callbacks, SnapshotMetadataEntity metadata) {
        if (metadata == null) {
            callbacks.onSnapshotOpened(rows(SNAPSHOT_NOT_FOUND), null);
        } else {
            callbacks.onSnapshotOpened(rows(0, metadata), new Contents(snapshotBytes.get(metadata.getSnapshotId())));
        }
    }

    @Override
    public void commitSnapshot(IGamesCallbacks callbacks, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) {
        SnapshotMetadataEntity metadata = store(snapshotId, change, contents);
        callbacks.onSnapshotsMetadata(metadata == null ? rows(SNAPSHOT_NOT_FOUND) : rows(0, metadata));
    }

    /**
     * Resolves a conflict: the resolution is stored as a commit stores it and answered as an open.
     */
    @Override
    public void resolveSnapshotConflict(IGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) {
        opened(callbacks, store(snapshotId, change, contents));
    }

    /**
     * Stores the contents under the snapshot id, stamping the modification time and applying the
     * change; null for a snapshot it does not hold.
     */
    private SnapshotMetadataEntity store(String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) {
        SnapshotMetadataEntity old = snapshotMetadata.get(snapshotId);
        if (old == null) {
            return null;
        }
        // Applies only the description and progress value of the change in this stub; a Play Games
        // change can also carry played time and a cover image, which are dropped here.
        SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(snapshotId, old.getUniqueName(), System.currentTimeMillis(),
                change.getDescription() != null ? change.getDescription() : old.getDescription(),
                change.getProgressValue() != null ? change.getProgressValue() : old.getProgressValue());
        snapshotMetadata.put(snapshotId, metadata);
        snapshotBytes.put(snapshotId, contents.getBytes());
        return metadata;
    }

    /**
     * Deletes a snapshot, answered with its id.
     */
    @Override
    public void deleteSnapshot(IGamesCallbacks callbacks, String id) {
        snapshotBytes.remove(id);
        callbacks.onIntStringResult(snapshotMetadata.remove(id) != null ? 0 : SNAPSHOT_NOT_FOUND, id);
    }

    /**
     * Records the player's score; the reply is the score kept, which is the best one submitted.
     */
    @Override
    public void submitScoreWithTag(IGamesCallbacks callbacks, String leaderboardId, long score, String tag) {
        // Always keeps the higher score in this stub, whereas Play Games follows each
        // leaderboard's score order, where a smaller score can be the better one. Example: with 50
        // kept, a submitted 40 leaves 50 as the reply, while 60 replaces it along with its tag.
        LeaderboardScoreEntity best = bestScores.get(leaderboardId);
        if (best == null || score > best.getRawScore()) {
            best = new LeaderboardScoreEntity(leaderboardId, player.getPlayerId(), score, tag);
            bestScores.put(leaderboardId, best);
        }
        if (callbacks != null) {
            callbacks.onScoresLoaded(rows(0, best));
        }
    }

    /**
     * One batched event increment, added to the event's sum.
     */
    @Override
    public void incrementEvent(String eventId, int amount) {
        eventCounts.merge(eventId, amount, Integer::sum);
    }

    /**
     * Loads every event's summed increments.
     */
    @Override
    public void loadList(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onEventsLoaded(events(eventCounts.keySet()));
    }

    /**
     * Loads the summed increments of the events asked for, of those it was sent.
     */
    @Override
    public void queryByIds(IGamesCallbacks callbacks, boolean forceReload, String[] ids) {
        callbacks.onEventsLoaded(events(Arrays.asList(ids)));
    }

    private DataHolder events(Collection<String> ids) {
        List<Bundle> events = new ArrayList<>();
        for (String id : ids) {
            if (eventCounts.containsKey(id)) {
                Bundle event = new Bundle();
                event.putString("eventId", id);
                event.putInt("value", eventCounts.get(id));
                events.add(event);
            }
        }
        return new DataHolder(0, events);
    }

    /**
     * Loads the metadata of every snapshot stored.
     */
    @Override
    public void loadSnapshots(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onSnapshotsLoaded(new DataHolder(0, new ArrayList<>(snapshotMetadata.values())));
    }

    /**
     * Top scores of a leaderboard: the leaderboard and the one player's best score, if one was
     * submitted.
     */
    @Override
    public void loadLeaderboardScores(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) {
        // Span, collection and maxResults are ignored in this stub, unlike Play Games, which
        // filters scores by time span and by public or social collection and pages them.
        LeaderboardScoreEntity best = bestScores.get(id);
        callbacks.onLeaderboardScoresLoaded(leaderboard(id), best == null ? rows(0) : rows(0, best));
    }

    /**
     * More scores of the leaderboard that the buffer header names, as top scores are loaded.
     */
    @Override
    public void loadMoreScores(IGamesCallbacks callbacks, Bundle header, int maxResults, int pageDirection) {
        loadLeaderboardScores(callbacks, header.getString("leaderboardId"), 0, 0, maxResults, false);
    }

    /**
     * The player's own score on a leaderboard, which is its best, or no row.
     */
    @Override
    public void loadPlayerScore(IGamesCallbacks callbacks, String playerId, String leaderboardId, int span, int collection) {
        LeaderboardScoreEntity best = bestScores.get(leaderboardId);
        callbacks.onGameListLoaded(best == null ? rows(0) : rows(0, best));
    }

    /**
     * Scores around the player, which with one player are the top scores.
     */
    @Override
    public void loadPlayerScores(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) {
        loadLeaderboardScores(callbacks, id, span, collection, maxResults, forceReload);
    }

    /**
     * Metadata of every leaderboard, which here are those with a score.
     */
    @Override
    public void loadLeaderboards(IGamesCallbacks callbacks, boolean forceReload) {
        // Gives one no-argument LeaderboardEntity for each leaderboard that has a score in this
        // stub, where Play Games lists every leaderboard of the game with its metadata.
        callbacks.onLeaderboardsLoaded(new DataHolder(0, Collections.nCopies(bestScores.size(), new LeaderboardEntity())));
    }

    /**
     * Metadata of one leaderboard.
     */
    @Override
    public void loadDetails(IGamesCallbacks callbacks, String id, boolean forceReload) {
        callbacks.onLeaderboardsLoaded(leaderboard(id));
    }

    private DataHolder leaderboard(String id) {
        return bestScores.containsKey(id) ? rows(0, new LeaderboardEntity()) : rows(0);
    }

    /**
     * Unlocks an achievement; one that was incremented is incremental and cannot be unlocked
     * directly.
     */
    @Override
    public void unlockItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) {
        int status = unlock(id);
        if (callbacks != null) {
            callbacks.onStatusString(status, id);
        }
    }

    private int unlock(String id) {
        if (incrementedAchievements.contains(id)) {
            return ACHIEVEMENT_UNLOCK_FAILURE;
        }
        unlockedAchievements.add(id);
        return 0;
    }

    /**
     * Reveals an achievement, which always succeeds (an unlocked one stays unlocked).
     */
    @Override
    public void revealItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) {
        revealedAchievements.add(id);
        if (callbacks != null) {
            callbacks.onStatusString(0, id);
        }
    }

    /**
     * Sets an achievement's step count, which makes it incremental; one that was unlocked directly
     * is not incremental.
     */
    @Override
    public void setCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) {
        boolean standard = unlockedAchievements.contains(id);
        if (!standard) {
            incrementedAchievements.add(id);
        }
        if (callbacks != null) {
            callbacks.onStatusString(standard ? ACHIEVEMENT_NOT_INCREMENTAL : 0, id);
        }
    }

    /**
     * Updates an achievement's step count, answered as setCount is.
     */
    @Override
    public void updateCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) {
        setCount(callbacks, id, count, windowToken, extras);
    }

    /**
     * Loads a row for each achievement recorded as unlocked, revealed or incremented.
     */
    @Override
    public void setSoundEnabled(IGamesCallbacks callbacks, boolean forceReload) {
        Set<String> ids = new TreeSet<>(unlockedAchievements);
        ids.addAll(revealedAchievements);
        ids.addAll(incrementedAchievements);
        List<Bundle> achievements = new ArrayList<>();
        for (String id : ids) {
            Bundle achievement = new Bundle();
            achievement.putString("achievementId", id);
            achievement.putBoolean("unlocked", unlockedAchievements.contains(id));
            achievement.putBoolean("incremental", incrementedAchievements.contains(id));
            achievements.add(achievement);
        }
        callbacks.onAchievementsLoaded(new DataHolder(0, achievements));
    }

    /**
     * Every player load gives the one player.
     */
    @Override
    public void loadFiltered(IGamesCallbacks callbacks, int type, boolean enabled, boolean forceReload) {
        callbacks.onPlayersLoaded(rows(0, player));
    }

    @Override
    public void loadForIdFiltered(IGamesCallbacks callbacks, String id, int type, boolean enabled, boolean forceReload) {
        callbacks.onPlayersLoaded(rows(0, player));
    }

    @Override
    public void loadRecent(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onPlayersLoaded(rows(0, player));
    }

    /**
     * A player by id: the one player, or none.
     */
    @Override
    public void loadPlayer(IGamesCallbacks callbacks, String id, boolean forceReload) {
        callbacks.onPlayersLoaded(player.getPlayerId().equals(id) ? rows(0, player) : rows(0));
    }

    @Override
    public void loadPlayerStats(IGamesCallbacks callbacks) {
        callbacks.onPlayerDataLoaded(rows(0));
    }

    /**
     * Quests, turn-based matches, invitations and requests are not held: loads answer with no
     * rows and actions fail.
     */
    @Override
    public void loadByStatuses(IGamesCallbacks callbacks, int[] statuses, int maxResults, boolean forceReload) {
        callbacks.onQuestsLoaded(rows(0));
    }

    @Override
    public void fetchByIds(IGamesCallbacks callbacks, String[] ids, boolean forceReload) {
        callbacks.onQuestsLoaded(rows(0));
    }

    @Override
    public void claimMilestone(IGamesCallbacks callbacks, String questId, String milestoneId) {
        callbacks.onMilestonesLoaded(rows(MILESTONE_CLAIM_FAILED));
    }

    @Override
    public void resolveById(IGamesCallbacks callbacks, String id) {
        callbacks.onTurnDataLoaded(rows(QUEST_NO_LONGER_AVAILABLE));
    }

    @Override
    public void loadMatch(IGamesCallbacks callbacks, String id) {
        callbacks.onRoomsLoaded(rows(0));
    }

    @Override
    public void loadByTypeAndStatuses(IGamesCallbacks callbacks, int type, int[] statuses) {
        callbacks.onBundleResultC(0, new Bundle());
    }

    @Override
    public void requestGameAccess(IGamesCallbacks callbacks, String id) {
        callbacks.onDataLoadedFinal(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void setGameDescription(IGamesCallbacks callbacks, String firstId, String secondId) {
        callbacks.onDataLoadedFinal(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void takeTurn(IGamesCallbacks callbacks, String matchId, byte[] data, String nextParticipantId, ParticipantResult[] results) {
        callbacks.onLeaderboardDataLoaded(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void finishMatch(IGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) {
        callbacks.onLeaderboardDataLoaded(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void sendInvitation(IGamesCallbacks callbacks, String id) {
        callbacks.onDataReceivedB(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void cancelMatchRequest(IGamesCallbacks callbacks, String id) {
        callbacks.onDataReceivedB(rows(MULTIPLAYER_DISABLED));
    }

    @Override
    public void loadInvitations(IGamesCallbacks callbacks, int slot) {
        callbacks.onInvitationsMetadata(rows(0));
    }

    @Override
    public void loadRequests(IGamesCallbacks callbacks, int type, int offset, int count) {
        callbacks.onBundleStatus(0, new Bundle());
    }

    @Override
    public void declineRequests(IGamesCallbacks callbacks, String[] ids) {
        callbacks.onDataReceived(rows(REQUEST_UPDATE_TOTAL_FAILURE));
    }

    @Override
    public void removeByIds(IGamesCallbacks callbacks, String[] ids) {
        callbacks.onDataReceived(rows(REQUEST_UPDATE_TOTAL_FAILURE));
    }

    /**
     * Video capture is not available: not possible in any mode, with no capabilities, and not
     * capturing.
     */
    @Override
    public void setActiveGameCategory(IGamesCallbacks callbacks, int type) {
        callbacks.onBooleanResult(0, false);
    }

    @Override
    public void setRequestTimeout(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onVideoCapabilities(0, new VideoCapabilities(false, false));
    }

    @Override
    public void leaveRoomSession(IGamesCallbacks callbacks) {
        Bundle state = new Bundle();
        state.putBoolean("IsCapturing", false);
        callbacks.onBundleResultD(0, state);
    }

    @Override
    public void registerInvitationListener(IGamesCallbacks callbacks, long key) {
    }

    /**
     * This and the other intent getters give null in this stub, where Play Games returns an intent
     * that opens its own screens.
     */
    @Override
    public Intent getAllLeaderboardsIntent(int minCount, int maxCount, boolean allowAutomatch) {
        return null;
    }

    /**
     * Unlocks an achievement as unlockItem does, answered with the status and the id.
     */
    @Override
    public void unlockAchievement(IGamesCallbacks callbacks, String id) {
        callbacks.onIntCodeB(unlock(id), id);
    }

    @Override
    public Intent getRealTimeWaitingRoomIntent(String id, int mode, int scope) {
        return null;
    }

    @Override
    public Intent getPlayerSearchIntent(PlayerEntity player) {
        return null;
    }

    @Override
    public Intent getSelectOpponentsIntent(int minCount, int maxCount, boolean allowAutomatch) {
        return null;
    }

    @Override
    public void leaveRoom(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void registerIntListener(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public Bundle getConnectionHint() {
        return null;
    }

    @Override
    public int getMaxPendingInvitations() {
        return 0;
    }

    @Override
    public int getMaxCapacity() {
        return 0;
    }

    @Override
    public int getMinCapacity() {
        return 0;
    }

    @Override
    public Intent getStatusIntent(int[] types) {
        return null;
    }

    @Override
    public void setPlayerRank(String id, int type) {
    }

    @Override
    public Intent getSettingsIntent() {
        return null;
    }

    @Override
    public void attachView(IBinder windowToken, Bundle extras) {
    }

    @Override
    public Intent getAchievementsIntent(String id, boolean enabled, boolean visible, int type) {
        return null;
    }

    @Override
    public int sendReliableMessage(IGamesCallbacks callbacks, byte[] message, String roomId, String recipientId) {
        return 0;
    }

    @Override
    public Intent getLeaderboardIntent() {
        return null;
    }

    @Override
    public void unregisterRequestListener(long handle) {
    }

    @Override
    public void loadAccountHolder(long handle) {
    }

    @Override
    public void registerMatchUpdateListener(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public Intent getRoomIntent(RoomEntity room, int minParticipants) {
        return null;
    }

    @Override
    public Intent getSendRequestIntent(int type, byte[] payload, int lifetime, String description) {
        return null;
    }

    @Override
    public void registerRequestListener(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public Intent getQuestIntent() {
        return null;
    }

    @Override
    public void discardSnapshot(Contents contents) {
    }

    @Override
    public void registerQuestListener(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public int getRoomCapacity() {
        return 0;
    }

    @Override
    public int sendMessage(byte[] message, String roomId, String[] recipientIds) {
        return 0;
    }

    @Override
    public void setPlayerSettings(String id, int type) {
    }

    @Override
    public void registerRoomListener(String id, IBinder windowToken, Bundle extras) {
    }

    @Override
    public void setCurrentAccountType(int mode) {
    }

    @Override
    public void flushPending(long handle) {
    }

    @Override
    public Intent getVideoCaptureIntent() {
        return null;
    }

    @Override
    public Intent getSnapshotSelectIntent() {
        return null;
    }

    @Override
    public Intent getGameInstanceIntent() {
        return null;
    }

    @Override
    public Intent getRequestIntent() {
        return null;
    }

    @Override
    public int getMaxPlayers() {
        return 0;
    }

    @Override
    public void clearCache(long handle) {
    }

    @Override
    public Intent getInviteIntent(String id) {
        return null;
    }

    @Override
    public void unregisterQuestListener(long handle) {
    }

    @Override
    public void claimGameRequest(String target) {
    }
}
