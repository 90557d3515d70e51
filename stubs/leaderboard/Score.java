package leaderboard;

/**
 * Stand-in for the Play Games LeaderboardScore.
 */
public interface Score {
    Score freeze();
}
