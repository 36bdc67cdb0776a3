/**
 * The trial data. Without activation only seven plays are allowed (GameCanvas2, state 3).
 */
final class Usage {

    int launchCount;
    int playCount;
    int activated;

    void save() {
    }
}
