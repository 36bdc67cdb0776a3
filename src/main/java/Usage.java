/**
 * The trial data, kept in the record store "usage" and read when Carnival starts. Without
 * activation only seven plays are allowed (GameCanvas2, state 3).
 */
final class Usage {

    int launchCount;
    int playCount;
    int activated;

    Usage() {
        // A new, empty store leaves all three at 0.
        int[] values = new int[3];
        ScoreStore.read("usage", values);
        launchCount = values[0];
        playCount = values[1];
        activated = values[2];
    }

    void save() {
        // The order matches the one the constructor reads back.
        ScoreStore.write("usage", new int[]{launchCount, playCount, activated});
    }
}
