/**
 * The top five scores of the menu (GameCanvas2.scores, highest first).
 */
final class ScoreStore {

    private Carnival app;

    ScoreStore(Carnival app) {
        this.app = app;
    }

    void save() {
    }
}
