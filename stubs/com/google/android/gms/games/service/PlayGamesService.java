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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.games.ipc.IGamesCallbacks;
import app.games.ipc.IGamesClientHolder;
import app.games.ipc.IGamesService;
import leaderboard.LeaderboardEntity;
import leaderboard.ScoreEntity;

/**
 * Stand-in for the Play Games service: the service is a host that is not rebuilt, so this is an
 * in-process IGamesService binder (bind it for the action com.google.android.gms.games.service.START)
 * that answers from its own state: the signed-in player and this game, the snapshots it stores, the
 * best score per leaderboard (of the one player) and the achievements it records as unlocked or
 * incremented. Requests beyond these are accepted and not answered.
 */
public class PlayGamesService extends Binder implements IGamesService {
    /**
     * GamesStatusCodes: sign-in required, snapshot not found, an incremental achievement unlocked
     * directly, a standard one incremented.
     */
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 26570;
    private static final int ACHIEVEMENT_UNLOCK_FAILURE = 3000;
    private static final int ACHIEVEMENT_NOT_INCREMENTAL = 3002;

    private final PlayerEntity player;
    private final GameEntity game;
    private boolean signedIn = true;
    private final Map<String, SnapshotMetadataEntity> snapshotMetadata = new HashMap<>();
    private final Map<String, byte[]> snapshotBytes = new HashMap<>();
    private final Map<String, ScoreEntity> bestScores = new HashMap<>();
    private final Set<String> unlockedAchievements = new HashSet<>();
    private final Set<String> incrementedAchievements = new HashSet<>();

    public PlayGamesService(PlayerEntity player, GameEntity game) {
        this.player = player;
        this.game = game;
        attachInterface(this, "com.google.android.gms.games.internal.IGamesService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void loadEventsByIdHolder(IGamesClientHolder client, long clientId) {
    }

    @Override
    public void markDirty(long clientId) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public DataHolder loadInvitationsHolder() {
        return new DataHolder(signedIn ? 0 : SIGN_IN_REQUIRED, signedIn ? Collections.singletonList(player) : Collections.emptyList());
    }

    @Override
    public DataHolder loadSnapshotHolder() {
        return new DataHolder(0, Collections.singletonList(game));
    }

    @Override
    public String getCurrentAccountName() {
        return signedIn ? player.K2() : null;
    }

    @Override
    public boolean isConnected() {
        return signedIn;
    }

    /**
     * Signs the player out of this game.
     */
    @Override
    public void showAchievements(IGamesCallbacks callbacks) {
        signedIn = false;
        callbacks.onSignOutComplete();
    }

    /**
     * Opens a snapshot by unique name, creating an empty one when asked to.
     */
    @Override
    public void loadRoomByName(IGamesCallbacks callbacks, String name, boolean createIfMissing, int conflictPolicy) {
        SnapshotMetadataEntity metadata = snapshotMetadata.get(name);
        if (metadata == null && !createIfMissing) {
            callbacks.onDataAndContents(new DataHolder(SNAPSHOT_NOT_FOUND, Collections.emptyList()), null);
            return;
        }
        if (metadata == null) {
            metadata = new SnapshotMetadataEntity(name, name, System.currentTimeMillis(), null, 0);
            snapshotMetadata.put(name, metadata);
            snapshotBytes.put(name, new byte[0]);
        }
        callbacks.onDataAndContents(new DataHolder(0, Collections.singletonList(metadata)), new Contents(snapshotBytes.get(name)));
    }

    /**
     * Stores the contents under the snapshot id, stamping the modification time and applying the
     * change.
     */
    @Override
    public void commitSnapshot(IGamesCallbacks callbacks, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) {
        SnapshotMetadataEntity old = snapshotMetadata.get(snapshotId);
        if (old == null) {
            callbacks.onSnapshotsMetadata(new DataHolder(SNAPSHOT_NOT_FOUND, Collections.emptyList()));
            return;
        }
        SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(snapshotId, old.M2(), System.currentTimeMillis(),
                change.getDescription() != null ? change.getDescription() : old.getDescription(),
                change.getProgressValue() != null ? change.getProgressValue() : old.getProgressValue());
        snapshotMetadata.put(snapshotId, metadata);
        snapshotBytes.put(snapshotId, contents.getBytes());
        callbacks.onSnapshotsMetadata(new DataHolder(0, Collections.singletonList(metadata)));
    }

    /**
     * Records the player's score; the reply is the score kept, which is the best one submitted.
     */
    @Override
    public void submitScoreWithTag(IGamesCallbacks callbacks, String leaderboardId, long score, String tag) {
        ScoreEntity best = bestScores.get(leaderboardId);
        if (best == null || score > best.getRawScore()) {
            best = new ScoreEntity(leaderboardId, player.K2(), score, tag);
            bestScores.put(leaderboardId, best);
        }
        if (callbacks != null) {
            callbacks.onScoresLoaded(new DataHolder(0, Collections.singletonList(best)));
        }
    }

    /**
     * One batched event increment.
     */
    @Override
    public void setViewForPopups(String eventId, int amount) {
    }

    /**
     * Loads the metadata of every snapshot stored.
     */
    @Override
    public void setRoomAllowHostOnly(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onSnapshotsLoaded(new DataHolder(0, new ArrayList<>(snapshotMetadata.values())));
    }

    /**
     * Top scores of a leaderboard: the leaderboard and the one player's best score, if one was
     * submitted.
     */
    @Override
    public void loadLeaderboardScores(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) {
        ScoreEntity best = bestScores.get(id);
        callbacks.onTwoDataLoaded(leaderboard(id), new DataHolder(0, best == null ? Collections.emptyList() : Collections.singletonList(best)));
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
    public void setLoggingEnabled(IGamesCallbacks callbacks, boolean forceReload) {
        callbacks.onLeaderboardsLoaded(new DataHolder(0, Collections.nCopies(bestScores.size(), new LeaderboardEntity())));
    }

    /**
     * Metadata of one leaderboard.
     */
    @Override
    public void setRoomMessages(IGamesCallbacks callbacks, String id, boolean forceReload) {
        callbacks.onLeaderboardsLoaded(leaderboard(id));
    }

    private DataHolder leaderboard(String id) {
        return new DataHolder(0, bestScores.containsKey(id) ? Collections.singletonList(new LeaderboardEntity()) : Collections.emptyList());
    }

    /**
     * Unlocks an achievement; one that was incremented is incremental and cannot be unlocked
     * directly.
     */
    @Override
    public void connectTurnSession(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) {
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
    public void connectRoomSession(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) {
        if (callbacks != null) {
            callbacks.onStatusString(0, id);
        }
    }

    /**
     * Increments an achievement; one that was unlocked directly is not incremental.
     */
    @Override
    public void joinMultiplayer(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) {
        boolean standard = unlockedAchievements.contains(id);
        if (!standard) {
            incrementedAchievements.add(id);
        }
        if (callbacks != null) {
            callbacks.onStatusString(standard ? ACHIEVEMENT_NOT_INCREMENTAL : 0, id);
        }
    }

    @Override
    public void setPopupGravityForFlags(IGamesCallbacks callbacks, int[] statuses, int maxResults, boolean forceReload) {
    }

    @Override
    public void loadScoreBoard(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public Intent getAllLeaderboardsIntent(int minCount, int maxCount, boolean allowAutomatch) {
        return null;
    }

    /**
     * Unlocks an achievement as connectTurnSession does, answered with the status and the id.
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
    public void signOut(IGamesCallbacks callbacks) {
    }

    @Override
    public void declineInvitations(IGamesCallbacks callbacks, String[] ids) {
    }

    @Override
    public void setRoomAutoMatch(IGamesCallbacks callbacks, boolean forceReload) {
    }

    @Override
    public Intent getSelectOpponentsIntent(int minCount, int maxCount, boolean allowAutomatch) {
        return null;
    }

    @Override
    public void setSoundEnabled(IGamesCallbacks callbacks, boolean forceReload) {
    }

    @Override
    public void createRoomWithPlayers(IGamesCallbacks callbacks, String[] ids, boolean forceReload) {
    }

    @Override
    public void loadPlayerStats(IGamesCallbacks callbacks) {
    }

    @Override
    public void setRoomDescription(IGamesCallbacks callbacks, String firstId, String secondId) {
    }

    @Override
    public void leaveRoom(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void incrementEvent(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public void connectRoom(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) {
    }

    @Override
    public Bundle getCurrentPlayerBundle() {
        return null;
    }

    @Override
    public void dismissInvitations(IGamesCallbacks callbacks, String[] ids) {
    }

    @Override
    public void setActiveGameCategory(IGamesCallbacks callbacks, int type) {
    }

    @Override
    public void loadGameInstance(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void sendMatchResults(IGamesCallbacks callbacks, String matchId, byte[] data, String nextParticipantId, ParticipantResult[] results) {
    }

    @Override
    public void cancelMatchRequest(IGamesCallbacks callbacks, String id) {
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
    public void setAllowUserSwitching(IGamesCallbacks callbacks, boolean forceReload) {
    }

    @Override
    public void attachClientHandle(IBinder windowToken, Bundle extras) {
    }

    @Override
    public void setInvitationsEnabled(IGamesCallbacks callbacks, boolean forceReload, String[] ids) {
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
    public void openSnapshot(IGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) {
    }

    @Override
    public Intent getLeaderboardIntent() {
        return null;
    }

    @Override
    public void setGameDescription(IGamesCallbacks callbacks, String firstId, String secondId) {
    }

    @Override
    public void setPopupShown(long handle) {
    }

    @Override
    public void loadAccountHolder(long handle) {
    }

    @Override
    public void loadQuestHolder(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public void loadMatches(IGamesCallbacks callbacks, int type, boolean enabled, boolean forceReload) {
    }

    @Override
    public void setRequestTimeout(IGamesCallbacks callbacks, boolean forceReload) {
    }

    @Override
    public Intent getRoomIntent(RoomEntity room, int minParticipants) {
        return null;
    }

    @Override
    public void acceptInvitation(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public Intent getMatchIntent(int type, byte[] payload, int lifetime, String description) {
        return null;
    }

    @Override
    public void declineRoomRequest(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void loadPlayerGames(IGamesCallbacks callbacks, String firstId, String secondId, int type, int pageSize) {
    }

    @Override
    public void loadSnapshotsByTime(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public Intent getQuestIntent() {
        return null;
    }

    @Override
    public void discardSnapshot(Contents contents) {
    }

    @Override
    public void sendInvitation(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void setRoomSearchable(IGamesCallbacks callbacks, String id, boolean forceReload) {
    }

    @Override
    public void loadEventHolder(IGamesCallbacks callbacks, long key) {
    }

    @Override
    public void sendGiftToPlayer(IGamesCallbacks callbacks, Bundle options, int minCount, int maxCount) {
    }

    @Override
    public int getRoomCapacity() {
        return 0;
    }

    @Override
    public int sendMultiplayerMessage(byte[] message, String roomId, String[] recipientIds) {
        return 0;
    }

    @Override
    public void setPlayerSettings(String id, int type) {
    }

    @Override
    public void loadSettings(IGamesCallbacks callbacks, int type, int offset, int count) {
    }

    @Override
    public void leaveRoomSession(IGamesCallbacks callbacks) {
    }

    @Override
    public void registerRoomListener(String id, IBinder windowToken, Bundle extras) {
    }

    @Override
    public void loadLeaderboardMetadata(IGamesCallbacks callbacks, int type, int[] statuses) {
    }

    @Override
    public void finishMatch(IGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) {
    }

    @Override
    public void loadGameDetails(IGamesCallbacks callbacks, String id, int type, boolean enabled, boolean forceReload) {
    }

    @Override
    public void setCurrentAccountType(int mode) {
    }

    @Override
    public void requestGameAccess(IGamesCallbacks callbacks, String id) {
    }

    @Override
    public void loadPrefetchedData(IGamesCallbacks callbacks, int slot) {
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
    public void cancelPending(long handle) {
    }

    @Override
    public void resetAccount(String target) {
    }
}
